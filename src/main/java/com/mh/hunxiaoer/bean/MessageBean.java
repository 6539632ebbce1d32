/*
 * Holds one message with its text, its time, its type and a read flag. The id is the only number;
 * the other fields are strings, so they are compared with equals.
 */
package com.mh.hunxiaoer.bean;

/**
 * A notice or private message. flag is "0" while unread and "1" once read.
 */
public class MessageBean {
	private String create_date;	//时间
	private int id;
	private String content;	//内容
	/**
	 * A String, so test it with "0".equals(flag); testing with == compares references, not the
	 * text.
	 */
	private String flag;	//0 未读, 1 已读
	private String type;	//消息类型

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Lists all five fields in one line, for logs.
		return "MessageBean [create_date=" + create_date
				+ ", id=" + id
				+ ", content=" + content
				+ ", flag=" + flag
				+ ", type=" + type
				+ "]";
	}
}
