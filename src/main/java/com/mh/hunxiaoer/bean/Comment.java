/*
 * Holds one comment's author and text; ItemView renders the name in colour, then " : ", then the
 * content. id has only a setter.
 */
package com.mh.hunxiaoer.bean;

/**
 * A comment on a feed item (晒幸福): who wrote it and what.
 */
public class Comment {
	private int id;
	private String name;	//评论人
	private String content;	//评论内容

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
