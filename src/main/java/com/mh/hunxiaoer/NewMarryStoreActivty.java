package com.mh.hunxiaoer;

public class NewMarryStoreActivty extends BaseActivity {
}
