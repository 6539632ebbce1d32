package com.mh.hunxiaoer;

public class EditMessegeActivity extends BaseActivity {
}
