/*
 * Holds a name with an int _id and a String marry_plan_id, through private fields, two
 * constructors and accessors. Its fields and methods match MarryPlanType one for one.
 */
package com.mh.hunxiaoer.bean;

public class MarryPlanRightType {

	private String name ;
	/**
	 * _id is a primitive int, while marry_plan_id is a String, so the two identifiers cannot be
	 * compared without converting one.
	 */
	private int _id ;
	private String marry_plan_id ;
	public MarryPlanRightType(String name, int _id, String marry_plan_id) {
		super();
		this.name = name;
		this._id = _id;
		this.marry_plan_id = marry_plan_id;
	}
	
	public MarryPlanRightType() {
		super();
	}

	@Override
	public String toString() {
		return "MarryPlanType [name=" + name + ", _id=" + _id
				+ ", marry_plan_id=" + marry_plan_id + "]";
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getMarry_plan_id() {
		return marry_plan_id;
	}
	public void setMarry_plan_id(String marry_plan_id) {
		this.marry_plan_id = marry_plan_id;
	}
	
	
}
