package com.mh.hunxiaoer;

public class SecondFindPasswordActivty extends BaseActivity {
}
