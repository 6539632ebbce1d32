package com.mh.hunxiaoer;

public class RegisterActivity extends BaseActivity {
}
