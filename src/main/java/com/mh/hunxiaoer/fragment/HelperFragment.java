/*
 * Builds a helper screen with a header and five tappable rows, each opening another activity.
 * onCreateView inflates the layout and then calls init, which looks up the views and registers
 * this fragment as their one click listener. onClick then dispatches on the tapped view's id.
 * Three rows need a non-empty user id from GetUserId and otherwise show a toast and open the login
 * screen, while the other rows and the header's right text open their screens directly.
 */
package com.mh.hunxiaoer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.ElecticInvatationActivity;
import com.mh.hunxiaoer.HappyTimeActivity;
import com.mh.hunxiaoer.HinYinJiShiBenActivity;
import com.mh.hunxiaoer.HunyinDengjiActivity;
import com.mh.hunxiaoer.LoginActivty2;
import com.mh.hunxiaoer.MarryGoodTimeActivity;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.SharedActivity;

public class HelperFragment extends BaseFragment implements View.OnClickListener {
	private TextView left_head_tv,head_tv,right_head_tv;
	private LinearLayout happy_shiguang_ll,dianzi_qingtie_ll,hunyin_dengji_ll,hunyin_jizhangben_ll,jiehun_jiri_ll;
	/**
	 * Holds the inflated layout; init reads every view from it, so it must be set before init
	 * runs.
	 */
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.helper_fragment_act, null);
		
		// Must follow the inflate, since each findViewById call in init goes through rootView.
		init();

		return rootView;
	}
	private void init(){
		left_head_tv=(TextView)rootView.findViewById(R.id.cancel_left_head_tv);
		// INVISIBLE hides the left header text but keeps its space in the header layout.
		left_head_tv.setVisibility(View.INVISIBLE);
		
		head_tv=(TextView)rootView.findViewById(R.id.with_right_top_head_tv);
		head_tv.setText("助手");
		
		right_head_tv=(TextView)rootView.findViewById(R.id.right_head_tv);
		right_head_tv.setText("分享应用");
		
		
		happy_shiguang_ll=(LinearLayout)rootView.findViewById(R.id.happy_shiguang_ll);
		dianzi_qingtie_ll=(LinearLayout)rootView.findViewById(R.id.dianzi_qingtie);
		hunyin_dengji_ll=(LinearLayout)rootView.findViewById(R.id.hunyin_dengji_ll);
		hunyin_jizhangben_ll=(LinearLayout)rootView.findViewById(R.id.hunyin_jizhangben_ll);
		jiehun_jiri_ll=(LinearLayout)rootView.findViewById(R.id.jiehunjiri_ll);

		
		// One listener serves the five rows and the right header text, so onClick tells them apart
		// by view id.
		happy_shiguang_ll.setOnClickListener(this);
		right_head_tv.setOnClickListener(this);
		dianzi_qingtie_ll.setOnClickListener(this);
		hunyin_dengji_ll.setOnClickListener(this);
		hunyin_jizhangben_ll.setOnClickListener(this);
		jiehun_jiri_ll.setOnClickListener(this);

	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.happy_shiguang_ll:
			// The null test comes first so equals is never called on null; an empty id is treated
			// the same as no id.
			if (GetUserId() == null|| GetUserId().equals("")) {
				showToast("请先注册登录");
				startActivity(new Intent(getActivity(),LoginActivty2.class));
			}else{
				startActivity(new Intent(getActivity(),HappyTimeActivity.class));
			}
			
			break;
		case R.id.dianzi_qingtie:
			if (GetUserId() == null|| GetUserId().equals("")) {
				showToast("请先注册登录");
				startActivity(new Intent(getActivity(),LoginActivty2.class));
			}else{
				startActivity(new Intent(getActivity(),ElecticInvatationActivity.class));
			}
			
			break;
		case R.id.hunyin_dengji_ll:
			// This row and the date row open without any user id check.
			startActivity(new Intent(getActivity(),HunyinDengjiActivity.class));
			break;
		case R.id.jiehunjiri_ll:
			startActivity(new Intent(getActivity(),MarryGoodTimeActivity.class));

			break;
		case R.id.hunyin_jizhangben_ll:
			if (GetUserId() == null|| GetUserId().equals("")) {
				showToast("请先注册登录");
				startActivity(new Intent(getActivity(),LoginActivty2.class));
			}else{
				startActivity(new Intent(getActivity(),HinYinJiShiBenActivity.class));
			}
			
			break;
			
	        case R.id.right_head_tv:
				Intent it = new Intent(getActivity(),SharedActivity.class);
				// Sends a fixed address under the key url to the share screen.
				it.putExtra("url", "http://www.mob.com/#/");
				startActivity(it);
	           break;
		}
	}
}
