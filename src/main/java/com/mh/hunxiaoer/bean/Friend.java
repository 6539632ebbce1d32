/*
 * Plain holder for one guest. amount is an int, so gift money has no fractional part, and
 * FriendsMoneyAdapter shows it after a ¥ sign.
 */
package com.mh.hunxiaoer.bean;

/**
 * A guest in the gift-money ledger (婚姻记事本).
 */
public class Friend {
	private int id;
	private String name;	//宾客姓名
	private int amount;	//礼金

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
