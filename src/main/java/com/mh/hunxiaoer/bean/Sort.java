/*
 * Holds the label of one sort choice.
 */
package com.mh.hunxiaoer.bean;

/**
 * One entry of the sort menu (智能排序, 口碑排序, ...); only the shown name.
 */
public class Sort {
	private String name;	//排序名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
