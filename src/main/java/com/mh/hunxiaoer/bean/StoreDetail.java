/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.mh.hunxiaoer.bean;

public class StoreDetail {

}
