/*
 * Plain holder for one city or district row. id, flag and pinyi have setters but no getters, so
 * they can be read only through toString.
 */
package com.mh.hunxiaoer.bean;

/**
 * A city or district from the /city interface. JsonUtils.getCityList fills every field;
 * the district lists in the activities set only name, city_code, father_code and id.
 */
public class City {
	private String name;	//城市/区县名
	private String city_code;	//城市编码
	private String father_code;	//上级(省/市)编码
	private int id;
	private String flag;
	private String pinyi;	//拼音
	private String start;	//所属首字母分组

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getFather_code() {
		return father_code;
	}

	public void setFather_code(String father_code) {
		this.father_code = father_code;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	/**
	 * Lists all seven fields, including the ones without getters.
	 */
	@Override
	public String toString() {
		return "City [name=" + name
				+ ", city_code=" + city_code
				+ ", father_code=" + father_code
				+ ", id=" + id
				+ ", flag=" + flag
				+ ", pinyi=" + pinyi
				+ ", start=" + start
				+ "]";
	}
}
