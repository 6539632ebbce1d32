package com.mh.hunxiaoer;

public class CommitYouHuiPayOrder_act extends BaseActivity {
}
