package com.mh.hunxiaoer;

public class AddDeliveryAddressActivity extends BaseActivity {
}
