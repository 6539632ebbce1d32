package com.mh.hunxiaoer.fragment;

import android.support.v4.app.Fragment;

public class TheOtherHalfFragment extends Fragment {
}
