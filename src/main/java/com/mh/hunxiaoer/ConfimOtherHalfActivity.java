/*
 * Shows the matchmaking screen: a swipeable pager of three pages, each a separate
 * TheOtherHalfFragment, under a header with a fixed title whose back area closes the activity. The
 * pager adapter reads fragmentlist on every call, so init must fill the list before setAdapter
 * attaches the adapter.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mh.hunxiaoer.fragment.TheOtherHalfFragment;

import java.util.ArrayList;
import java.util.List;

/*成员相亲主界面*/
public class ConfimOtherHalfActivity extends FragmentActivity implements View.OnClickListener{

	private ListView lv;
	private List<Fragment> fragmentlist = new ArrayList<Fragment>();
	 private FragmentManager fm = this.getSupportFragmentManager();
	 public ViewPager viewpager;
	 /**
	  * Page count and pages both come straight from fragmentlist, so getCount and getItem stay in
	  * step only because they read the same list; a position past its size would throw.
	  */
	 private FragmentPagerAdapter adapter = new FragmentPagerAdapter(fm) {
         @Override
         public int getCount() {
                 return fragmentlist.size();
         }
         @Override
         public Fragment getItem(int position) {
                 return fragmentlist.get(position);
         }
 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_other_half_act);
		init();
	}
	/**
	 * The three pages are added before setAdapter so the pager sees a count of 3 on its first
	 * layout pass.
	 */
	private void init() {
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		fragmentlist.add(new TheOtherHalfFragment());
		fragmentlist.add(new TheOtherHalfFragment());
		fragmentlist.add(new TheOtherHalfFragment());
		viewpager.setAdapter(adapter);
		TextView top_head_tv = (TextView) findViewById(R.id.top_head_tv);
		top_head_tv.setText("相亲");
		LinearLayout back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		back_ll.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the header back area is registered with this listener; any other id falls through
		// and does nothing.
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;

		default:
			break;
		}
	}

}
