package com.mh.hunxiaoer;

public class CommitOrderActivity extends BaseActivity {
}
