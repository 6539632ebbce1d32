/*
 * Plain holder for one album as parsed from the server, with getters and setters and a toString
 * that lists every field.
 */
package com.mh.hunxiaoer.bean;

import java.io.Serializable;

/**
 * A photo album. picture_url and picture_id are comma-separated lists that match
 * position by position. Serializable because HappyTimeActivity passes it as the "album" extra.
 */
public class AlbumBean implements Serializable {
	/**
	 * Kept fixed so that a serialized extra still reads back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String create_date;	//创建时间
	private int id;	//相册ID
	private String name;	//相册名
	private String picture_id;	//图片ID，逗号分隔
	private String picture_url;	//图片路径，逗号分隔

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture_id() {
		return picture_id;
	}

	public void setPicture_id(String picture_id) {
		this.picture_id = picture_id;
	}

	/**
	 * Split both strings on commas to pair entries: "a,b" with "7,9" gives a with 7 and b with 9.
	 */
	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	@Override
	public String toString() {
		return "AlbumBean [create_date=" + create_date
				+ ", id=" + id
				+ ", name=" + name
				+ ", picture_id=" + picture_id
				+ ", picture_url=" + picture_url
				+ "]";
	}
}
