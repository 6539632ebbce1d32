/*
 * Shows one page of the match-making pager by inflating a fixed layout.
 */
package com.mh.hunxiaoer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mh.hunxiaoer.R;

/**
 * One page of ConfimOtherHalfActivity (相亲). The activity only pages through three of them; they
 * hold no data of their own.
 */
public class TheOtherHalfFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Takes its layout parameters from the container but passes false because the fragment
		// manager adds the returned view itself; attaching it here as well would add it twice.
		return inflater.inflate(R.layout.the_other_half_pager, container, false);
	}
}
