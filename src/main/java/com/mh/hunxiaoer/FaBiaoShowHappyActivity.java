package com.mh.hunxiaoer;

public class FaBiaoShowHappyActivity extends BaseActivity {
}
