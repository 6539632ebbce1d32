package com.mh.hunxiaoer;

public class MarryAnstaurantDetailActivty extends BaseActivity {
}
