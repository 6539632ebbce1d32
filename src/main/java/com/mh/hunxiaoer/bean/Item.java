/*
 * Holds one feed post as parsed from the server and read by ItemView. ItemView shows the fields,
 * splits imgfile into picture cells, and renders comments when hasComment is true. The like count
 * and the comment list can be replaced in place, after which ItemView.addComment shows the new
 * values.
 */
package com.mh.hunxiaoer.bean;

import java.util.List;

/**
 * A feed item (晒幸福): author, text, pictures, likes and comments. imgfile is a
 * comma-separated list of file names. comments stays null until setComments is called.
 */
public class Item {
	private int id;	//动态id
	private String userid;	//发布者id
	private String nickName;	//昵称
	private String user_pic_url;	//头像
	private String content;	//内容
	private String createdAt;	//发布时间
	/**
	 * "a.jpg,b.jpg" gives two picture cells in ItemView, while null or empty gives none.
	 */
	private String imgfile;	//图片，逗号分隔
	private int dianzan_count;	//点赞数
	private List<Comment> comments;	//评论

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUser_pic_url() {
		return user_pic_url;
	}

	public void setUser_pic_url(String user_pic_url) {
		this.user_pic_url = user_pic_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getImgfile() {
		return imgfile;
	}

	public void setImgfile(String imgfile) {
		this.imgfile = imgfile;
	}

	public int getDianzan_count() {
		return dianzan_count;
	}

	public void setDianzan_count(int dianzan_count) {
		this.dianzan_count = dianzan_count;
	}

	public List<Comment> getComments() {
		return comments;
	}

	/**
	 * The list is stored by reference, so adding to it later changes what hasComment and ItemView
	 * see.
	 */
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	/**
	 * True when the item has at least one comment; false when comments is null or empty.
	 */
	public boolean hasComment() {
		// Checked before the loop in ItemView.updateComment, so a post with no comments never
		// iterates a null list.
		return comments != null && !comments.isEmpty();
	}

	@Override
	public String toString() {
		return "Item [id=" + id
				+ ", userid=" + userid
				+ ", nickName=" + nickName
				+ ", user_pic_url=" + user_pic_url
				+ ", content=" + content
				+ ", createdAt=" + createdAt
				+ ", imgfile=" + imgfile
				+ ", dianzan_count=" + dianzan_count
				+ ", comments=" + comments
				+ "]";
	}
}
