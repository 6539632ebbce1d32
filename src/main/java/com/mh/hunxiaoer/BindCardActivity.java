package com.mh.hunxiaoer;

public class BindCardActivity extends BaseActivity {
}
