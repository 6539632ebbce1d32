package com.mh.hunxiaoer;

public class SharedActivity extends BaseActivity {
}
