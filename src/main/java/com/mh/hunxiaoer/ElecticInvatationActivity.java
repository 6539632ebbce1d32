package com.mh.hunxiaoer;

public class ElecticInvatationActivity extends BaseActivity {
}
