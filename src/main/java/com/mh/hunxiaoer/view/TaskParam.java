/*
 * Holds the two values ImageLoaderTask reads: which picture and how wide its column is.
 */
package com.mh.hunxiaoer.view;

/** What ImageLoaderTask loads: a picture's file name and the width of its waterfall column. */
public class TaskParam {

	private String filename;
	/**
	 * The column width in pixels; ImageLoaderTask scales the height from it.
	 */
	private int itemWidth;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}
}
