/*
 * Carries one recommended package between Android components by implementing Parcelable: a product
 * id, a store id, a picture path, a name and two price strings. writeToParcel flattens the fields,
 * and the Parcel constructor, called through CREATOR, reads them back in the same order, so those
 * two must be changed together. The four-argument constructor sets only the picture, name and
 * prices, leaving both ids at 0 until their setters are called. Prices stay strings, so no
 * arithmetic or formatting happens here.
 */
package com.mh.hunxiaoer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TuijianTaocan implements Parcelable{

    private int tuijian_taocan_product_id;
    private String tuijian_taocan_pic;
    private String tuijian_taocan_name;
    private String tuijian_taocan_after_price;
    private String tuijian_taocan_before_price;
    
	private int tuijian_taocan_store_id;
   

	public TuijianTaocan(String tuijian_taocan_pic,
			String tuijian_taocan_name, String tuijian_taocan_after_price,
			String tuijian_taocan_before_price) {
		super();
		this.tuijian_taocan_pic = tuijian_taocan_pic;
		this.tuijian_taocan_name = tuijian_taocan_name;
		this.tuijian_taocan_after_price = tuijian_taocan_after_price;
		this.tuijian_taocan_before_price = tuijian_taocan_before_price;
	}
	public TuijianTaocan(){
		
	}
	
	public int getTuijian_taocan_product_id() {
		return tuijian_taocan_product_id;
	}
	public int getTuijian_taocan_store_id() {
		return tuijian_taocan_store_id;
	}
	public void setTuijian_taocan_store_id(int tuijian_taocan_store_id) {
		this.tuijian_taocan_store_id = tuijian_taocan_store_id;
	}
	public void setTuijian_taocan_product_id(int tuijian_taocan_product_id) {
		this.tuijian_taocan_product_id = tuijian_taocan_product_id;
	}
	@Override
	public String toString() {
		return "TuijianTaocan [tuijian_taocan_pic=" + tuijian_taocan_pic
				+ ", tuijian_taocan_name=" + tuijian_taocan_name
				+ ", tuijian_taocan_after_price=" + tuijian_taocan_after_price
				+ ", tuijian_taocan_before_price="
				+ tuijian_taocan_before_price + "]";
	}
	public String getTuijian_taocan_pic() {
		return tuijian_taocan_pic;
	}
	public void setTuijian_taocan_pic(String tuijian_taocan_pic) {
		this.tuijian_taocan_pic = tuijian_taocan_pic;
	}
	public String getTuijian_taocan_name() {
		return tuijian_taocan_name;
	}
	public void setTuijian_taocan_name(String tuijian_taocan_name) {
		this.tuijian_taocan_name = tuijian_taocan_name;
	}
	public String getTuijian_taocan_after_price() {
		return tuijian_taocan_after_price;
	}
	public void setTuijian_taocan_after_price(String tuijian_taocan_after_price) {
		this.tuijian_taocan_after_price = tuijian_taocan_after_price;
	}
	public String getTuijian_taocan_before_price() {
		return tuijian_taocan_before_price;
	}
	public void setTuijian_taocan_before_price(String tuijian_taocan_before_price) {
		this.tuijian_taocan_before_price = tuijian_taocan_before_price;
	}
	@Override
	public int describeContents() {
		
		// Returns 0 because no field holds a file descriptor or other special object.
		return 0;
	}
	/** Flatten this object in to a Parcel. 
	 * @param dest   The Parcel in which the object should be written. 
	 * @param flags    Additional flags about how the object should be written. May be 0 or PARCELABLE_WRITE_RETURN_VALUE. 
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Two ints first, then four strings; reordering a write without reordering the matching
		// read in the Parcel constructor would shift every later field.
		dest.writeInt(tuijian_taocan_product_id);
		dest.writeInt(tuijian_taocan_store_id);
		dest.writeString(tuijian_taocan_pic);
		dest.writeString(tuijian_taocan_name);
		dest.writeString(tuijian_taocan_after_price);
		dest.writeString(tuijian_taocan_before_price);

	}
	   
	   //实现Creator，从Parcel还原实例
	   public static final Creator<TuijianTaocan> CREATOR = new Creator<TuijianTaocan>() {
		   @Override
		   public TuijianTaocan createFromParcel(Parcel source) {
			    // Called when unparcelling; it delegates to the Parcel constructor below.
			    return new TuijianTaocan(source);
			   }
			   @Override
			   public TuijianTaocan[] newArray(int size) {
			    // Returns an array of nulls of the requested size.
			    return new TuijianTaocan[size];
			   }
			};
			
			//构造器
			public TuijianTaocan(Parcel in){
				// Reads must mirror writeToParcel exactly: product id, store id, then pic, name,
				// after price and before price.
				tuijian_taocan_product_id = in.readInt();
				tuijian_taocan_store_id = in.readInt();
				tuijian_taocan_pic = in.readString();
				tuijian_taocan_name = in.readString();
				tuijian_taocan_after_price = in.readString();
				tuijian_taocan_before_price = in.readString();
			}
	
	
}
