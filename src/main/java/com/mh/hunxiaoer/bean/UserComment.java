/*
 * Holds what one comment row shows: the avatar, nickname, time and text, all as strings that can
 * only be read.
 */
package com.mh.hunxiaoer.bean;

/**
 * A user comment shown by UserCommentsAdapter. Only getters are called in the project,
 * so nothing fills these fields yet.
 */
public class UserComment {
	private String user_head_img;	//头像
	private String user_name;	//昵称
	private String comment_date;	//评论时间
	private String comment_content;	//评论内容

	public String getUser_head_img() {
		return user_head_img;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getComment_date() {
		return comment_date;
	}

	public String getComment_content() {
		return comment_content;
	}
}
