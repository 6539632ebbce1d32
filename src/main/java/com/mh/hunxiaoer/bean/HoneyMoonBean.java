/*
 * Plain data holder for one honeymoon product, covering its images, price range, type, location,
 * merchant contact, collect flag, and the schedule, hotel, cost, flight, visa and booking-note
 * texts. All fields except product_id are public, so they can be read or written directly as well
 * as through the getters and setters. Three constructors support full loading, a short list-entry
 * form, and setter-based filling, and toString prints every field. Unlike AreaBean it does not
 * implement Serializable.
 */
package com.mh.hunxiaoer.bean;

public class HoneyMoonBean {
	/**
	 * The only private field; it is reached only through getProduct_id and setProduct_id.
	 */
	private int product_id;//产品id
	public String pic_url;// 产品主图
	public String name;// 产品名称
	/**
	 * Prices are kept as strings exactly as supplied; nothing here checks that they are numeric or
	 * that min_price is not above max_price.
	 */
	public String min_price;// 产品最低价格
	public String max_price;// 产品最高价格
	public String type;// 产品类型
	public String adderess;// 产品位置
	public String phone;//电话
	public String busname;//商户名称
	public String introduce;//产品描述
	public String flagcollect;//是否被收藏 是：收藏星星亮  否：收藏星星暗
	public String mainpro_pirture;//商品主图
	public int busid;//商戶id
	public String scheduling;//产品排期
	public String grogshop;//酒店
	public String lightspot;//产品亮点
	public String server_scope;
	public String cost;//费用
	public String flight;//机票
	public String price_introduce;
	public String visa;//签证
	public String purase_notes;//产品预订须知
	/**
	 * The parameter order differs from the field order: visa comes before price_introduce here.
	 * Because both are Strings, passing them in field order still compiles but silently swaps the
	 * two values.
	 */
	public HoneyMoonBean(int product_id, String pic_url, String name,
			String min_price, String max_price, String type, String adderess,
			String phone, String busname, String introduce,
			String flagcollect, String mainpro_pirture, int busid,
			String scheduling, String grogshop, String lightspot,
			String server_scope, String cost, String flight, String visa,
			String price_introduce, String purase_notes) {
		super();
		this.product_id = product_id;
		this.pic_url = pic_url;
		this.name = name;
		this.min_price = min_price;
		this.max_price = max_price;
		this.type = type;
		this.adderess = adderess;
		this.phone = phone;
		this.busname = busname;
		this.introduce = introduce;
		this.flagcollect = flagcollect;
		this.mainpro_pirture = mainpro_pirture;
		this.busid = busid;
		this.scheduling = scheduling;
		this.grogshop = grogshop;
		this.lightspot = lightspot;
		this.server_scope = server_scope;
		this.cost = cost;
		this.flight = flight;
		this.visa = visa;
		this.price_introduce = price_introduce;
		this.purase_notes = purase_notes;
	}
	public String getPurase_notes() {
		return purase_notes;
	}
	public void setPurase_notes(String purase_notes) {
		this.purase_notes = purase_notes;
	}
	/**
	 * Fills only the six fields a list entry needs; product_id and busid stay 0 and every other
	 * string stays null.
	 */
	public HoneyMoonBean(String pic_url, String name, String min_price,
			String max_price, String type, String adderess) {
		super();
		this.pic_url = pic_url;
		this.name = name;
		this.min_price = min_price;
		this.max_price = max_price;
		this.type = type;
		this.adderess = adderess;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getBusname() {
		return busname;
	}
	public void setBusname(String busname) {
		this.busname = busname;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getFlagcollect() {
		return flagcollect;
	}
	public void setFlagcollect(String flagcollect) {
		this.flagcollect = flagcollect;
	}
	public String getMainpro_pirture() {
		return mainpro_pirture;
	}
	public void setMainpro_pirture(String mainpro_pirture) {
		this.mainpro_pirture = mainpro_pirture;
	}
	public int getBusid() {
		return busid;
	}
	public void setBusid(int busid) {
		this.busid = busid;
	}
	/**
	 * Prints every field, product_id included, and shows null for strings that were never set.
	 */
	@Override
	public String toString() {
		return "HoneyMoonBean [product_id=" + product_id + ", pic_url="
				+ pic_url + ", name=" + name + ", min_price=" + min_price
				+ ", max_price=" + max_price + ", type=" + type
				+ ", adderess=" + adderess + ", phone=" + phone
				+ ", busname=" + busname + ", introduce=" + introduce
				+ ", flagcollect=" + flagcollect + ", mainpro_pirture="
				+ mainpro_pirture + ", busid=" + busid + ", scheduling="
				+ scheduling + ", grogshop=" + grogshop + ", lightspot="
				+ lightspot + ", server_scope=" + server_scope + ", cost="
				+ cost + ", flight=" + flight + ", visa=" + visa
				+ ", price_introduce=" + price_introduce + ", purase_notes="
				+ purase_notes + "]";
	}
	public String getScheduling() {
		return scheduling;
	}
	public void setScheduling(String scheduling) {
		this.scheduling = scheduling;
	}
	public String getGrogshop() {
		return grogshop;
	}
	public void setGrogshop(String grogshop) {
		this.grogshop = grogshop;
	}
	public String getLightspot() {
		return lightspot;
	}
	public void setLightspot(String lightspot) {
		this.lightspot = lightspot;
	}
	public String getServer_scope() {
		return server_scope;
	}
	public void setServer_scope(String server_scope) {
		this.server_scope = server_scope;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getFlight() {
		return flight;
	}
	public void setFlight(String flight) {
		this.flight = flight;
	}
	public String getVisa() {
		return visa;
	}
	public void setVisa(String visa) {
		this.visa = visa;
	}
	public String getPrice_introduce() {
		return price_introduce;
	}
	public void setPrice_introduce(String price_introduce) {
		this.price_introduce = price_introduce;
	}
	/**
	 * Leaves every string null and both ints at 0, so the object must be filled through setters or
	 * the public fields.
	 */
	public HoneyMoonBean() {
		super();
	}
	public int getProduct_id() {
		return product_id;
	}
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMin_price() {
		return min_price;
	}
	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
	public String getMax_price() {
		return max_price;
	}
	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAdderess() {
		return adderess;
	}
	public void setAdderess(String adderess) {
		this.adderess = adderess;
	}

	

}
