package com.mh.hunxiaoer;

public class ShezhiActivity extends BaseActivity {
}
