package com.mh.hunxiaoer;

public class CameraMoreLvActivity extends BaseActivity {
}
