package com.mh.hunxiaoer;

public class Chongzhi_act extends BaseActivity {
}
