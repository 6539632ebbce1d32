/*
 * Holds a named item with an int _id, a String name_id, an orderid and a Boolean selectedid, all
 * public and also reachable through accessors. Three constructors set different subsets of these
 * fields, and the rest keep their defaults.
 */
package com.mh.hunxiaoer.bean;

public class NewChannleItem {

	public String name;
	public int _id;
	public String name_id;
	public String orderid;
	/**
	 * selectedid is a Boolean object and stays null unless the five-argument constructor or the
	 * setter sets it, so unboxing it can throw NullPointerException.
	 */
	public Boolean selectedid;

	public NewChannleItem(String name, int _id, String name_id, String orderid,
			Boolean selectedid) {
		super();
		this.name = name;
		this._id = _id;
		this.name_id = name_id;
		this.orderid = orderid;
		this.selectedid = selectedid;
	}

	/**
	 * Sets only name; _id stays 0 and the other three fields stay null.
	 */
	public NewChannleItem(String name) {
		super();
		this.name = name;
	}
	
	/**
	 * Sets name and _id only; name_id, orderid and selectedid stay null.
	 */
	public NewChannleItem(String name, int _id) {
		super();
		this.name = name;
		this._id = _id;
	}

	@Override
	public String toString() {
		return "NewChannleItem [name=" + name + ", _id=" + _id + ", name_id="
				+ name_id + ", orderid=" + orderid + ", selectedid="
				+ selectedid + "]";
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

	public String getName_id() {
		return name_id;
	}

	public void setName_id(String name_id) {
		this.name_id = name_id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public Boolean getSelectedid() {
		return selectedid;
	}

	public void setSelectedid(Boolean selectedid) {
		this.selectedid = selectedid;
	}

}
