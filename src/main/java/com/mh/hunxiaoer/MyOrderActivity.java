/*
 * Hosts a screen of five order pages in a ViewPager. Each page is paired with one of five
 * radio-button tabs, which get red text and an underline drawable when selected and black text
 * with a plain bottom drawable otherwise. onCreate must build the views and pages in init before
 * it attaches the tab listeners and swaps the pager scroller, because those steps use the fields
 * init assigns. Checking a tab unchecks the other four, moves the pager and calls refreshPage on
 * that page's fragment; a swipe goes the other way through onPageSelected, which checks the
 * matching tab. The starting page comes from an int stored under "daifukuan" in the "myorder"
 * preferences.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mh.hunxiaoer.fragment.OrderAllFragment;
import com.mh.hunxiaoer.fragment.TuikuanFragment;
import com.mh.hunxiaoer.fragment.WaitCommentFragment;
import com.mh.hunxiaoer.fragment.WaitPayFragment;
import com.mh.hunxiaoer.fragment.WaitUseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the header back area; tab and page events go through
 * anonymous listeners.
 */
public class MyOrderActivity extends FragmentActivity implements View.OnClickListener {

	private LinearLayout back_ll;
	private TextView head_tv;
	private RadioGroup rg;
	/**
	 * rb1 to rb5 are the tabs for pager positions 0 to 4 in that order, and each clickrbN and
	 * rbNbottom pair uses the matching tab.
	 */
	private RadioButton rb1,rb2,rb3,rb4,rb5;
	private ViewPager viewpager;
	private OrderAllFragment orderAllFragment;
	private WaitPayFragment waitPayFragment;
	private WaitUseFragment waitUseFragment;
	private WaitCommentFragment waitCommentFragment;
	private TuikuanFragment tuikuanFragment;
	
	int currentItem=0;
	private Context context=this;
	/**
	 * Taken during construction, so page() and the adapter both use the manager that restores
	 * fragments after recreation.
	 */
	private FragmentManager fm=getSupportFragmentManager();
	/**
	 * Index order here is the tab order, 0 to 4 for rb1 to rb5; the adapter reads this list live,
	 * so it must be filled before setAdapter.
	 */
	private List<Fragment> fragmentlist=new ArrayList<Fragment>();
	private FragmentPagerAdapter pager_adapter=new FragmentPagerAdapter(fm) {
		
		@Override
		public int getCount() {
			return fragmentlist.size();
		}
		
		@Override
		public Fragment getItem(int pos) {
			// FragmentPagerAdapter only asks getItem for a position it has no tagged fragment for,
			// which is why page() hands back a restored instance so the fields point at the
			// fragment actually shown.
			return fragmentlist.get(pos);
		}
	};
	/**
	 * Both bottom drawables are shared by all five tabs, so bounds set from one tab's width apply
	 * on every tab that draws them.
	 */
	private Drawable bottomDrawableNormal;
	private Drawable bottomDrawableChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_act);
		
		//转换资源id
		bottomDrawableNormal = getResources().getDrawable(R.drawable.www);
		bottomDrawableChecked = getResources().getDrawable(R.drawable.radiobutton_divider);
		
		// init must run first: it assigns rb1 to rb5 and viewpager, which the listener setup and
		// the scroller swap below dereference.
		init();
		
		// The tab listeners are attached only after init, so the starting page chosen in init
		// fires none of them, and init styles the tabs by hand.
		clickrb1();
		clickrb2();
		clickrb3();
		clickrb4();
		clickrb5();



		back_ll=(LinearLayout) findViewById(R.id.head_back_ll);
		// onClick closes the screen when this area is tapped.
		back_ll.setOnClickListener(this);
		setViewPagerScrollSpeed();
	}
	
	
	/**
	 * Registers a pre-draw listener on rb5's tree observer that sizes both shared drawables to
	 * rb5's measured width and 10 px tall, then reapplies them with rb5 underlined. The bound
	 * check makes this a one-off per width: with a width of 216, the first pass sets Rect(0, 0,
	 * 216, 10), and later passes see right == 216 and skip.
	 */
	private void rb5bottom() {
		ViewTreeObserver vto = rb5.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				// Drawable bounds start empty, so the first pass always enters;
				// setCompoundDrawables draws with whatever bounds the drawable already has, which
				// is why they are set here.
				if (bottomDrawableChecked.getBounds().right != rb5.getMeasuredWidth()) {
					Rect rect = new Rect(0, 0, rb5.getMeasuredWidth(), 10);
					bottomDrawableNormal.setBounds(rect);
					bottomDrawableChecked.setBounds(rect);
					rb5.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb1.setCompoundDrawablePadding(10);
					rb2.setCompoundDrawablePadding(10);
					rb3.setCompoundDrawablePadding(10);
					rb4.setCompoundDrawablePadding(10);
					rb5.setCompoundDrawablePadding(10);
				}
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
		
	}
	

	
	/**
	 * Same as rb5bottom, with rb4 as the underlined tab and the source of the width.
	 */
	private void rb4bottom() {
		ViewTreeObserver vto = rb4.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if (bottomDrawableChecked.getBounds().right != rb4.getMeasuredWidth()) {
					Rect rect = new Rect(0, 0, rb4.getMeasuredWidth(), 10);
					bottomDrawableNormal.setBounds(rect);
					bottomDrawableChecked.setBounds(rect);
					rb4.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb1.setCompoundDrawablePadding(10);
					rb2.setCompoundDrawablePadding(10);
					rb3.setCompoundDrawablePadding(10);
					rb4.setCompoundDrawablePadding(10);
					rb5.setCompoundDrawablePadding(10);
				}
				return true;
			}
		});
		
	}
	
	/**
	 * Same as rb5bottom, with rb3 as the underlined tab and the source of the width.
	 */
	private void rb3bottom() {
		ViewTreeObserver vto = rb3.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if (bottomDrawableChecked.getBounds().right != rb3.getMeasuredWidth()) {
					Rect rect = new Rect(0, 0, rb3.getMeasuredWidth(), 10);
					bottomDrawableNormal.setBounds(rect);
					bottomDrawableChecked.setBounds(rect);
					rb3.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb1.setCompoundDrawablePadding(10);
					rb2.setCompoundDrawablePadding(10);
					rb3.setCompoundDrawablePadding(10);
					rb4.setCompoundDrawablePadding(10);
					rb5.setCompoundDrawablePadding(10);
				}
				return true;
			}
		});
		
	}
	
	/**
	 * When rb5 becomes checked, it underlines itself, turns red, unchecks the other four, shows
	 * page 4 and refreshes that fragment. Unchecking runs each other tab's unchecked branch, which
	 * resets its colour and drawable; CompoundButton only notifies on a real change, so an already
	 * unchecked tab does nothing.
	 */
	private void clickrb5() {
		rb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
				if (ischecked) {
					// Queues the resize of the shared drawables to rb5's width at the next
					// pre-draw.
					rb5bottom();
					buttonView.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb5.setTextColor(Color.rgb(238, 83, 79));
					
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(false);
					
					// If the pager was on another page, this also fires onPageSelected(4), whose
					// rb5.setChecked(true) is a no-op since rb5 is already checked; that case
					// still restyles and refreshes.
					viewpager.setCurrentItem(4);
					tuikuanFragment.refreshPage();
				}else {
					rb5.setTextColor(Color.rgb(0, 0, 0));
					buttonView.setCompoundDrawables(null, null, null, bottomDrawableNormal);
				}
			}
		});
		
	}
	

	/**
	 * Same flow as clickrb5, for rb4 and page 3.
	 */
	private void clickrb4() {
		rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
				if (ischecked) {
					rb4bottom();
					buttonView.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb4.setTextColor(Color.rgb(238, 83, 79));
					
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb5.setChecked(false);
					
					viewpager.setCurrentItem(3);
					waitCommentFragment.refreshPage();
				}else {
					rb4.setTextColor(Color.rgb(0, 0, 0));
					buttonView.setCompoundDrawables(null, null, null, bottomDrawableNormal);
				}
			}
		});
		
	}




	/**
	 * Same flow as clickrb5, for rb3 and page 2.
	 */
	private void clickrb3() {
		rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
				if (ischecked) {
					rb3bottom();
					buttonView.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb3.setTextColor(Color.rgb(238, 83, 79));
					
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb4.setChecked(false);
					rb5.setChecked(false);
					
					viewpager.setCurrentItem(2);
					waitUseFragment.refreshPage();
				}else {
					rb3.setTextColor(Color.rgb(0, 0, 0));
					buttonView.setCompoundDrawables(null, null, null, bottomDrawableNormal);
				}
			}
		});
		
	}
	

	
	/**
	 * Same as rb5bottom, with rb2 as the underlined tab and the source of the width.
	 */
	private void rb2bottom() {
		ViewTreeObserver vto = rb2.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (bottomDrawableChecked.getBounds().right != rb2.getMeasuredWidth()) {
					Rect rect = new Rect(0, 0, rb2.getMeasuredWidth(), 10);
					bottomDrawableNormal.setBounds(rect);
					bottomDrawableChecked.setBounds(rect);
					rb2.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					
					rb1.setCompoundDrawablePadding(10);
					rb2.setCompoundDrawablePadding(10);
					rb3.setCompoundDrawablePadding(10);
					rb4.setCompoundDrawablePadding(10);
					rb5.setCompoundDrawablePadding(10);
				}
				return true;
			}
		});
		
	}
	


	/**
	 * Same as rb5bottom, with rb1 as the underlined tab and the source of the width.
	 */
	private void rb1bottom() {
		ViewTreeObserver vto = rb1.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if (bottomDrawableChecked.getBounds().right != rb1.getMeasuredWidth()) {
					Rect rect = new Rect(0, 0, rb1.getMeasuredWidth(), 10);
					bottomDrawableNormal.setBounds(rect);
					bottomDrawableChecked.setBounds(rect);
					rb1.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					
					
					rb1.setCompoundDrawablePadding(10);
					rb2.setCompoundDrawablePadding(10);
					rb3.setCompoundDrawablePadding(10);
					rb4.setCompoundDrawablePadding(10);
					rb5.setCompoundDrawablePadding(10);
					
				}
				return true;
			}
		});
		

	}

	/**
	 * Same flow as clickrb5, for rb2 and page 1.
	 */
	private void clickrb2() {
		rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
				if (ischecked) {
					rb2bottom();
				    buttonView.setCompoundDrawables(null, null, null, bottomDrawableChecked);   
				    rb2.setTextColor(Color.rgb(238, 83, 79));
					
					rb1.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(false);
					rb5.setChecked(false);
					
					viewpager.setCurrentItem(1);
					waitPayFragment.refreshPage();
				}else {
					rb2.setTextColor(Color.rgb(0, 0, 0));
					buttonView.setCompoundDrawables(null, null, null, bottomDrawableNormal);
				}
			}
		});
		
	}

	/**
	 * Same flow as clickrb5, for rb1 and page 0.
	 */
	private void clickrb1() {
		rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView , boolean ischecked) {
				if (ischecked) {
					rb1bottom();
					buttonView.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb1.setTextColor(Color.rgb(238, 83, 79));
					
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(false);
					rb5.setChecked(false);
					
					viewpager.setCurrentItem(0);
					orderAllFragment.refreshPage();
				}else {
					rb1.setTextColor(Color.rgb(0, 0, 0));
					buttonView.setCompoundDrawables(null, null, null, bottomDrawableNormal);
				}
			}
		});
		
	}


	/**
	 * Uses reflection to replace ViewPager's private mScroller field with a FixedSpeedScroller
	 * built on the pager's context, so page changes animate through that scroller. If the field is
	 * absent or can't be set, the exception is swallowed and the pager keeps its own scroller.
	 */
	private void setViewPagerScrollSpeed() {

		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			// The field is private, so access checks are lifted before set is called.
			mScroller.setAccessible(true);
			FixedSpeedScroller s = new FixedSpeedScroller(viewpager.getContext());
			mScroller.set(viewpager, s);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
		}

	}



	private void init() {
		// Opens the app-private "myorder" preferences; its "daifukuan" int picks the starting page
		// further down.
		SharedPreferences sp=getSharedPreferences("myorder", Context.MODE_PRIVATE);
		head_tv=(TextView) findViewById(R.id.top_head_tv);
		head_tv.setText("我的订单");

		rg=(RadioGroup) findViewById(R.id.radiogroup1);
		rb1=(RadioButton) findViewById(R.id.radiobutton1);
		rb2=(RadioButton) findViewById(R.id.radiobutton2);
		rb3=(RadioButton) findViewById(R.id.radiobutton3);
		rb4=(RadioButton) findViewById(R.id.radiobutton4);
		rb5=(RadioButton) findViewById(R.id.radiobutton5);
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		
		// Each call reuses the fragment the manager restored at that position, if any, and builds
		// a new one otherwise.
		orderAllFragment=page(0, new OrderAllFragment());
		waitPayFragment=page(1, new WaitPayFragment());
		waitUseFragment=page(2, new WaitUseFragment());
		waitCommentFragment=page(3, new WaitCommentFragment());
		tuikuanFragment=page(4, new TuikuanFragment());

		// The add order must match the positions passed to page() above and the tab order rb1 to
		// rb5.
		fragmentlist.add(orderAllFragment);
		fragmentlist.add(waitPayFragment);
		fragmentlist.add(waitUseFragment);
		fragmentlist.add(waitCommentFragment);
		fragmentlist.add(tuikuanFragment);
		// Set after the list is filled, since getCount reads its size.
		viewpager.setAdapter(pager_adapter);
		
		// Value 1 starts on page 1 (rb2), and 2, 3 and 4 start on the page of the same number. Any
		// other value, including a missing key read as 0, leaves the pager on page 0 and styles no
		// tab here. These setCurrentItem calls come before the page listener is attached, so none
		// of them fires onPageSelected.
		if (sp.getInt("daifukuan", 0)==1) {
			viewpager.setCurrentItem(1);
			rb2.setTextColor(Color.rgb(238, 83, 79));
			// Sizes the shared drawables to rb2's width before the first draw; without it, their
			// bounds stay empty until some tab's pre-draw listener sets them.
			rb2bottom();
			
			rb1.setTextColor(Color.rgb(0, 0, 0));
			rb3.setTextColor(Color.rgb(0, 0, 0));
			rb4.setTextColor(Color.rgb(0, 0, 0));
			rb5.setTextColor(Color.rgb(0, 0, 0));

			rb2.setCompoundDrawables(null, null, null, bottomDrawableChecked);
			rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);

			rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			
		}
		
		// Each block reads the preference again; the four checks compare against distinct values,
		// so at most one block runs.
		if (sp.getInt("daifukuan", 0)==2) {
			viewpager.setCurrentItem(2);
			rb3.setTextColor(Color.rgb(238, 83, 79));
			rb3bottom();
			rb1.setTextColor(Color.rgb(0, 0, 0));
			rb2.setTextColor(Color.rgb(0, 0, 0));
			rb4.setTextColor(Color.rgb(0, 0, 0));
			rb5.setTextColor(Color.rgb(0, 0, 0));

			rb3.setCompoundDrawables(null, null, null, bottomDrawableChecked);
			rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);

			rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			
		}
		
		if (sp.getInt("daifukuan", 0)==3) {
			viewpager.setCurrentItem(3);
			rb4.setTextColor(Color.rgb(238, 83, 79));
			rb4bottom();
			rb1.setTextColor(Color.rgb(0, 0, 0));
			rb2.setTextColor(Color.rgb(0, 0, 0));
			rb3.setTextColor(Color.rgb(0, 0, 0));
			rb5.setTextColor(Color.rgb(0, 0, 0));

			rb4.setCompoundDrawables(null, null, null, bottomDrawableChecked);
			rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);

			rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			
		}
		
		if (sp.getInt("daifukuan", 0)==4) {
			viewpager.setCurrentItem(4);
			rb5.setTextColor(Color.rgb(238, 83, 79));
			rb5bottom();
			rb1.setTextColor(Color.rgb(0, 0, 0));
			rb2.setTextColor(Color.rgb(0, 0, 0));
			rb3.setTextColor(Color.rgb(0, 0, 0));
			rb4.setTextColor(Color.rgb(0, 0, 0));

			rb5.setCompoundDrawables(null, null, null, bottomDrawableChecked);
			rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);

			rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
			
		}
		
		// Swiping checks the page's radio button (its listener also styles and refreshes), styles the
		// tabs and refreshes the page.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Runs for a swipe and for any setCurrentItem made by the tab listeners that changes
			// the page, but never for the starting page set in init.
			@Override
			public void onPageSelected(int pos) {
				// pos is the pager index in fragmentlist order, so case 0 handles rb1 and case 4
				// handles rb5.
				switch (pos) {
				case 0:
					rb1.setChecked(true);
					rb1.setTextColor(Color.rgb(238, 83, 79));
					rb2.setTextColor(Color.rgb(0, 0, 0));
					rb3.setTextColor(Color.rgb(0, 0, 0));
					rb4.setTextColor(Color.rgb(0, 0, 0));
					rb5.setTextColor(Color.rgb(0, 0, 0));

					rb1.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					viewpager.setCurrentItem(0);
					orderAllFragment.refreshPage();
					
					break;
					
				case 1:
					rb2.setChecked(true);
					rb2.setTextColor(Color.rgb(238, 83, 79));
					rb1.setTextColor(Color.rgb(0, 0, 0));
					rb3.setTextColor(Color.rgb(0, 0, 0));
					rb4.setTextColor(Color.rgb(0, 0, 0));
					rb5.setTextColor(Color.rgb(0, 0, 0));

					rb2.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					viewpager.setCurrentItem(1);
					waitPayFragment.refreshPage();
                    break;
                    
				case 2:
					rb3.setChecked(true);
					rb3.setTextColor(Color.rgb(238, 83, 79));
					rb1.setTextColor(Color.rgb(0, 0, 0));
					rb2.setTextColor(Color.rgb(0, 0, 0));
					rb4.setTextColor(Color.rgb(0, 0, 0));
					rb5.setTextColor(Color.rgb(0, 0, 0));

					rb3.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					viewpager.setCurrentItem(2);
					waitUseFragment.refreshPage();
                    break;
                    
				case 3:
					rb4.setChecked(true);
					rb4.setTextColor(Color.rgb(238, 83, 79));
					rb1.setTextColor(Color.rgb(0, 0, 0));
					rb2.setTextColor(Color.rgb(0, 0, 0));
					rb3.setTextColor(Color.rgb(0, 0, 0));
					rb5.setTextColor(Color.rgb(0, 0, 0));

					rb4.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb5.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					viewpager.setCurrentItem(3);
					waitCommentFragment.refreshPage();
                    break;
                    
				case 4:
					rb5.setChecked(true);
					rb5.setTextColor(Color.rgb(238, 83, 79));
					rb1.setTextColor(Color.rgb(0, 0, 0));
					rb2.setTextColor(Color.rgb(0, 0, 0));
					rb3.setTextColor(Color.rgb(0, 0, 0));
					rb4.setTextColor(Color.rgb(0, 0, 0));

					rb5.setCompoundDrawables(null, null, null, bottomDrawableChecked);
					rb1.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb3.setCompoundDrawables(null, null, null, bottomDrawableNormal);
					rb4.setCompoundDrawables(null, null, null, bottomDrawableNormal);

					viewpager.setCurrentItem(4);
					tuikuanFragment.refreshPage();
                    break;
				}
			}
			
			// Scroll progress and drag state are not used; only the selected page matters.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * After a recreation (e.g. rotation) the fragment manager has restored the pages it held, and the
	 * pager shows those: the page's restored fragment, else the new one.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T page(int pos, T fragment) {
		// Matches the tag FragmentPagerAdapter gives the fragments it adds: "android:switcher:"
		// plus the pager's view id and the item id, which is the position by default. For pos 2
		// the tag is "android:switcher:" + R.id.viewpager + ":2".
		Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pos);
		// The unchecked cast holds because init always passes the same fragment class for each
		// position.
		return restored != null ? (T) restored : fragment;
	}

	@Override
	public void onClick(View view) {
		// Only the header back area is registered with this listener; it closes the screen, and
		// any other id falls through.
		switch (view.getId()) {
		case R.id.head_back_ll:
			finish();
			break;

		default:
			break;
		}
	}



}
