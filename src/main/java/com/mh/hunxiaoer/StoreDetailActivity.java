package com.mh.hunxiaoer;

public class StoreDetailActivity extends BaseActivity {
}
