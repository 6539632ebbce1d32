package com.mh.hunxiaoer;

public class AddAlbumActivity extends BaseActivity {
}
