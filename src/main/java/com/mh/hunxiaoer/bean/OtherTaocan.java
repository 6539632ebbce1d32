/*
 * Holds one item's product id, store id, picture, name, price and collect count. It implements
 * Android's Parcelable, so an instance can be flattened into a Parcel and rebuilt elsewhere.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order and with
 * the same types. CREATOR is the static hook that Android calls to run that constructor when
 * rebuilding.
 */
package com.mh.hunxiaoer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherTaocan implements Parcelable {

	private int other_taocan_product_id;
	private int store_id;
	private String other_taocan_pic;
	private String other_taocan_name;
	private String other_taocan_price;
	private int other_taocan_collent_count;

	/**
	 * Sets the four display fields; other_taocan_product_id and store_id stay 0 until their
	 * setters run.
	 */
	public OtherTaocan(String other_taocan_pic, String other_taocan_name,
			String other_taocan_price, int other_taocan_collent_count) {
		super();
		this.other_taocan_pic = other_taocan_pic;
		this.other_taocan_name = other_taocan_name;
		this.other_taocan_price = other_taocan_price;
		this.other_taocan_collent_count = other_taocan_collent_count;
	}

	public OtherTaocan() {
		super();
	}

	public int getOther_taocan_product_id() {
		return other_taocan_product_id;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public void setOther_taocan_product_id(int other_taocan_product_id) {
		this.other_taocan_product_id = other_taocan_product_id;
	}

	@Override
	public String toString() {
		// Prints the four display fields only, leaving out other_taocan_product_id and store_id.
		return "OtherTaocan [other_taocan_pic=" + other_taocan_pic
				+ ", other_taocan_name=" + other_taocan_name
				+ ", other_taocan_price=" + other_taocan_price
				+ ", other_taocan_collent_count=" + other_taocan_collent_count
				+ "]";
	}

	public String getOther_taocan_pic() {
		return other_taocan_pic;
	}

	public void setOther_taocan_pic(String other_taocan_pic) {
		this.other_taocan_pic = other_taocan_pic;
	}

	public String getOther_taocan_name() {
		return other_taocan_name;
	}

	public void setOther_taocan_name(String other_taocan_name) {
		this.other_taocan_name = other_taocan_name;
	}

	public String getOther_taocan_price() {
		return other_taocan_price;
	}

	public void setOther_taocan_price(String other_taocan_price) {
		this.other_taocan_price = other_taocan_price;
	}

	public int getOther_taocan_collent_count() {
		return other_taocan_collent_count;
	}

	public void setOther_taocan_collent_count(int other_taocan_collent_count) {
		this.other_taocan_collent_count = other_taocan_collent_count;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes in the order int, int, String, String, String, int. The Parcel constructor reads
		// in exactly this sequence, so a new field must be added at the same position in both
		// methods.
		out.writeInt(other_taocan_product_id) ;
		out.writeInt(store_id) ;
		out.writeString(other_taocan_pic) ;
		out.writeString(other_taocan_name) ;
		out.writeString(other_taocan_price) ;
		out.writeInt(other_taocan_collent_count) ;
	}
	
	/**
	 * Android looks up this public static field by the name CREATOR. newArray returns an array of
	 * the requested size with every slot null.
	 */
	public static final Parcelable.Creator<OtherTaocan> CREATOR = new Parcelable.Creator<OtherTaocan>() {  
        public OtherTaocan[] newArray(int size) {  
            return new OtherTaocan[size];  
        }  
        public OtherTaocan createFromParcel(Parcel in) {  
            return new OtherTaocan(in);  
        }  
    }; 
    
    // Reads fields in the same order writeToParcel writes them
    public OtherTaocan(Parcel in) {  
    	// A Parcel keeps no field names, so reading is purely positional. If one type is read
    	// where another was written, every later field comes back wrong.
    	other_taocan_product_id = in.readInt() ;
    	store_id = in.readInt() ;
    	other_taocan_pic = in.readString() ;
    	other_taocan_name = in.readString() ;
    	other_taocan_price = in.readString() ;
    	other_taocan_collent_count = in.readInt() ;
    }  
}
