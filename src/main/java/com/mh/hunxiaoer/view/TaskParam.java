package com.mh.hunxiaoer.view;

public class TaskParam {

	public void setFilename(String filename) {
	}

	public void setItemWidth(int itemWidth) {
	}
}
