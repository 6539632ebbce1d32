/*
 * Builds the home tab, shows the chosen city and sends every entry tapped to its own screen.
 * onCreateView inflates the layout and init() wires each entry to the fragment's single click
 * handler. onResume reads the city again on every return, so a choice made in the city picker
 * shows as soon as the user comes back. onClick picks a target by view id and starts that
 * activity.
 */
package com.mh.hunxiaoer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.Address_city_act;
import com.mh.hunxiaoer.AreaActivity;
import com.mh.hunxiaoer.ConfimOtherHalfActivity;
import com.mh.hunxiaoer.HoneyMoonActivity;
import com.mh.hunxiaoer.MarryAnstaurantActivity;
import com.mh.hunxiaoer.MarryCameraActivity;
import com.mh.hunxiaoer.MarryPlanActivty;
import com.mh.hunxiaoer.MarryRentActivity;
import com.mh.hunxiaoer.MessegeActivity;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.searchActivity;

/**
 * 首页: the city and its area, the search bar, messages and the entries of the home tab.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Kept in a field because onResume rewrites it each time the fragment comes back to the front.
	 */
	private TextView main_pager_address_tv;
	/**
	 * The inflated root; init() and every later lookup search inside it.
	 */
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so any layout_ attributes on the root element are dropped; the
		// fragment's container supplies the layout parameters when the view is attached.
		rootView = inflater.inflate(R.layout.main_fragment_act, null);
		// Must run after the inflate above, since each lookup in init() searches rootView.
		init();
		return rootView;
	}

	/**
	 * Registers this fragment as the listener of every entry, so all the taps go to onClick and
	 * are sorted there by view id.
	 */
	private void init() {
		main_pager_address_tv = (TextView) rootView.findViewById(R.id.main_pager_address_tv);
		((LinearLayout) rootView.findViewById(R.id.main_district)).setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.dangqian_district)).setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.serach_re)).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.xiaoxi_ll)).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.hunli_cehua_ll)).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.marry_camera_ll)).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.marry_anstaurant_ll)).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.marry_rent_ll)).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.miyuexing_ll)).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.xiangqin_ll)).setOnClickListener(this);
	}

	/**
	 * Reading here rather than in onCreateView makes a city saved elsewhere appear when the user
	 * returns; "商丘市" is shown when no city has been saved yet.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The city chosen in Address_city_act.
		main_pager_address_tv.setText(getActivity().getSharedPreferences("city_select", Context.MODE_PRIVATE)
				.getString("name", "商丘市"));
	}

	/**
	 * Each known id opens one screen with a plain Intent that carries no extras; an id not listed
	 * falls to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The city row opens the city picker, while the district text next to it opens
		// AreaActivity.
		case R.id.main_district:
			startActivity(new Intent(getActivity(), Address_city_act.class));
			break;
		case R.id.dangqian_district:
			startActivity(new Intent(getActivity(), AreaActivity.class));
			break;
		case R.id.serach_re:
			startActivity(new Intent(getActivity(), searchActivity.class));
			break;
		case R.id.xiaoxi_ll:
			startActivity(new Intent(getActivity(), MessegeActivity.class));
			break;
		case R.id.hunli_cehua_ll:
			startActivity(new Intent(getActivity(), MarryPlanActivty.class));
			break;
		case R.id.marry_camera_ll:
			startActivity(new Intent(getActivity(), MarryCameraActivity.class));
			break;
		case R.id.marry_anstaurant_ll:
			startActivity(new Intent(getActivity(), MarryAnstaurantActivity.class));
			break;
		case R.id.marry_rent_ll:
			startActivity(new Intent(getActivity(), MarryRentActivity.class));
			break;
		case R.id.miyuexing_ll:
			startActivity(new Intent(getActivity(), HoneyMoonActivity.class));
			break;
		case R.id.xiangqin_ll:
			startActivity(new Intent(getActivity(), ConfimOtherHalfActivity.class));
			break;
		default:
			break;
		}
	}
}
