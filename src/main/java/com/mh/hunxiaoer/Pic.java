/*
 * Holds one picture URL for a feed item, set once in the constructor.
 */
package com.mh.hunxiaoer;

/**
 * One picture of a feed item, as a full image URL.
 */
public class Pic {
	private String url;	//图片地址

	public Pic(String url) {
		super();
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
