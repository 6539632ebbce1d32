/*
 * Shows the wedding-shop products as swipeable pages, one NewMarryStoreFragment per style, with a
 * row of radio-button tabs kept in step with the pager. STYLES drives both the page count and each
 * fragment's "text" argument, and TITLES labels the tabs in the same order. Tab ids are page index
 * plus one: onCheckedChanged turns a tab into a page and onPageSelected turns a page back into a
 * tab, so tapping and swiping always agree.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mh.hunxiaoer.fragment.NewMarryStoreFragment;

/**
 * 婚庆铺子: the wedding-shop products (type 6) in pages by style, each a NewMarryStoreFragment that
 * gets its style as the argument "text" ("" for all). The tabs above follow the pages.
 */
public class NewMarryStoreActivty extends FragmentActivity implements ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {

	/** The styles of the pages; "" is every style. */
	private static final String[] STYLES = { "", "婚纱", "礼服" };
	/**
	 * Must stay the same length and order as STYLES, because tab i is created from TITLES[i] and
	 * maps to page i.
	 */
	private static final String[] TITLES = { "全部", "婚纱", "礼服" };

	private ViewPager mViewPager;
	private RadioGroup mRadioGroup_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_marry_store_act);
		((TextView) findViewById(R.id.top_head_tv)).setText("婚庆铺子");
		findViewById(R.id.head_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRadioGroup_content = (RadioGroup) findViewById(R.id.mRadioGroup_content);
		for (int i = 0; i < TITLES.length; i++) {
			RadioButton tab = new RadioButton(this);
			// Ids start at 1 so that id minus one is the page index; e.g. the 婚纱 tab gets id 2 and
			// selects page 1.
			tab.setId(i + 1);
			tab.setText(TITLES[i]);
			mRadioGroup_content.addView(tab);
		}
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Each page gets its own fragment with its style in "text"; the first page sends
				// "" for all styles.
				NewMarryStoreFragment fragment = new NewMarryStoreFragment();
				Bundle data = new Bundle();
				data.putString("text", STYLES[position]);
				fragment.setArguments(data);
				return fragment;
			}

			@Override
			public int getCount() {
				return STYLES.length;
			}
		});
		mViewPager.setOnPageChangeListener(this);
		// The first tab is checked before the listener is attached, so this initial check does not
		// call setCurrentItem.
		mRadioGroup_content.check(1);
		mRadioGroup_content.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tab id is converted back to a page index; e.g. checkedId 3 shows page 2 (礼服).
		mViewPager.setCurrentItem(checkedId - 1);
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab row in step when the user swipes, using the same plus-one mapping as the
		// tab ids.
		mRadioGroup_content.check(position + 1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
