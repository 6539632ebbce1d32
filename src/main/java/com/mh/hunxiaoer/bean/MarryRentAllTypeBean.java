/*
 * Holds one entry made of a name, two ids and a flag, plus product fields: a picture, a product
 * name, two prices as text, and hunche_type and hunche_color. The ten-argument constructor sets
 * every field. The no-argument constructor leaves all of them at their defaults. toString covers
 * only the first four fields.
 */
package com.mh.hunxiaoer.bean;

public class MarryRentAllTypeBean {
	private String name ;
	private int _id ;
	private String name_id ;
	/**
	 * flag is a Boolean object, so it can be null as well as true or false. Unboxing a null flag
	 * in a condition throws NullPointerException.
	 */
	private Boolean flag ;
	private String pic ;
	private String product_name  ;
	private String hunxiaoer_price ;
	private String store_price ;
	private String hunche_type ;
	private String hunche_color ;
	
	/**
	 * Arguments must come in this order, with flag fourth, between name_id and pic.
	 */
	public MarryRentAllTypeBean(String name, int _id, String name_id,Boolean flag ,
			String pic, String product_name, String hunxiaoer_price,
			String store_price, String hunche_type, String hunche_color) {
		super();
		this.name = name;
		this._id = _id;
		this.name_id = name_id;
		this.flag = flag;
		this.pic = pic;
		this.product_name = product_name;
		this.hunxiaoer_price = hunxiaoer_price;
		this.store_price = store_price;
		this.hunche_type = hunche_type;
		this.hunche_color = hunche_color;
	}
	
	public MarryRentAllTypeBean() {
		super();
	}

	@Override
	public String toString() {
		// Prints name, _id, name_id and flag only; the six product fields do not appear in this
		// output.
		return "MarryRentAllTypeBean [name=" + name + ", _id=" + _id
				+ ", name_id=" + name_id + ", flag=" + flag + "]";
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getHunxiaoer_price() {
		return hunxiaoer_price;
	}

	public void setHunxiaoer_price(String hunxiaoer_price) {
		this.hunxiaoer_price = hunxiaoer_price;
	}

	public String getStore_price() {
		return store_price;
	}

	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}

	public String getHunche_type() {
		return hunche_type;
	}

	public void setHunche_type(String hunche_type) {
		this.hunche_type = hunche_type;
	}

	public String getHunche_color() {
		return hunche_color;
	}

	public void setHunche_color(String hunche_color) {
		this.hunche_color = hunche_color;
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

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
	
}
