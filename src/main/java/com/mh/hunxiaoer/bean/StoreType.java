/*
 * Holds a store type as a plain bean: a display name, an int id and a separate string type id, set
 * through the three-argument constructor or the setters, with toString listing all three for
 * logging.
 */
package com.mh.hunxiaoer.bean;

public class StoreType {
	
	private String name;
	private int _id ;
	private String store_type_id;
	public StoreType( String name, int _id, String store_type_id) {
		this.name = name;
		this._id = _id;
		this.store_type_id = store_type_id;
	}
	
	public StoreType() {

	}

	@Override
	public String toString() {
		return "StoreType [name=" + name + ", _id=" + _id + ", store_type_id="
				+ store_type_id + "]";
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
	public String getStore_type_id() {
		return store_type_id;
	}
	public void setStore_type_id(String store_type_id) {
		this.store_type_id = store_type_id;
	}
}
