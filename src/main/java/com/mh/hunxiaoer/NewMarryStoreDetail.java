package com.mh.hunxiaoer;

public class NewMarryStoreDetail extends BaseActivity {
}
