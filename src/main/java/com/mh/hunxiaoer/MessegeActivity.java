/*
 * Shows two swipeable pages, a NoticeFragment and a PrivateMessegeFragment, with two radio buttons
 * that act as tabs for them. Checking a button moves the pager to its page, and selecting a page
 * by swiping checks the matching button. Either way, one button ends with red text and the checked
 * bar under it, and the other with black text and the plain bar. The two bar drawables are single
 * objects shared by both buttons and are sized in pre-draw listeners once layout has measured the
 * buttons. Tapping the header back area closes the activity.
 */
package com.mh.hunxiaoer;

import android.content.Context;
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

import com.mh.hunxiaoer.fragment.NoticeFragment;
import com.mh.hunxiaoer.fragment.PrivateMessegeFragment;

import java.util.ArrayList;
import java.util.List;

public class MessegeActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout back_ll;

    private ViewPager viewpager;
    private RadioGroup rg;
    private RadioButton rb1, rb2;
    /**
     * Only these two drawable objects exist for both buttons, and each is attached to whichever
     * button is in that state, so one setBounds call resizes the bar under both buttons.
     */
    private Drawable bottomDrawableNormal;
    private Drawable bottomDrawableChecked;
    int currentItem = 0;
    private Context context = this;
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Index 0 is rb1's page and index 1 is rb2's. The adapter reads this list live, so the list
     * must be filled before the adapter is set on the pager, as init does.
     */
    private List<Fragment> fragmentlist = new ArrayList<Fragment>();

    private FragmentPagerAdapter pager_adapter = new FragmentPagerAdapter(fm) {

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
        setContentView(R.layout.main_messege_act);

        bottomDrawableNormal = getResources().getDrawable(
                R.drawable.www);
        bottomDrawableChecked = getResources().getDrawable(
                R.drawable.radiobutton_divider);
        // init must run before the listener and pre-draw setup below, because those calls
        // dereference the rb1, rb2 and viewpager fields that init looks up.
        init();
        clickrb1();
        clickrb2();
        //// 实现bottom 的颜色位置左右滑动时随之改变
        rb1bottom();
        rb2bottom();
        back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
        back_ll.setOnClickListener(this);
    }

    /**
     * A button's measured width is only known after layout, so the bars are sized just before
     * drawing. setCompoundDrawables draws a drawable at its current bounds, so the bounds must be
     * set first. The check lets the body run only while the checked bar's right edge differs from
     * rb1's width. For example, once rb1 measures 360 px, the bar becomes 360 by 10 and later
     * frames skip the body. This version hands rb2 the checked bar and also sizes it by rb1's
     * width.
     */
    private void rb2bottom() {
        rb2.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (bottomDrawableChecked.getBounds().right != rb1
                                .getMeasuredWidth()) {
                            Rect rect = new Rect(0, 0, rb1.getMeasuredWidth(),
                                    10);
                            bottomDrawableNormal.setBounds(rect);
                            bottomDrawableChecked.setBounds(rect);
                            rb2.setCompoundDrawables(null, null, null,
                                    bottomDrawableChecked);
                            rb1.setCompoundDrawables(null, null, null,
                                    bottomDrawableNormal);
                            // Puts a 10 px gap between each button's text and its bar.
                            rb1.setCompoundDrawablePadding(10);
                            rb2.setCompoundDrawablePadding(10);
                        }
                        return true;
                    }
                });

    }

    /**
     * Does the same sizing as rb2bottom but gives rb1 the checked bar. Both listeners test the
     * same shared drawable, so whichever runs first after a layout sizes it and the other then
     * skips. Returning true lets the frame go on to draw.
     */
    private void rb1bottom() {
        rb1.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (bottomDrawableChecked.getBounds().right != rb1
                                .getMeasuredWidth()) {
                            Rect rect = new Rect(0, 0, rb1.getMeasuredWidth(),
                                    10);
                            bottomDrawableNormal.setBounds(rect);
                            bottomDrawableChecked.setBounds(rect);
                            rb1.setCompoundDrawables(null, null, null,
                                    bottomDrawableChecked);
                            rb2.setCompoundDrawables(null, null, null,
                                    bottomDrawableNormal);
                            rb1.setCompoundDrawablePadding(10);
                            rb2.setCompoundDrawablePadding(10);
                        }
                        return true;
                    }
                });

    }

    private void clickrb2() {
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    buttonView.setCompoundDrawables(null, null, null,
                            bottomDrawableChecked);
                    rb2.setTextColor(Color.rgb(238, 83, 79));
                    // Unchecking rb1 fires its own listener's else branch, which turns its text
                    // black and gives it the plain bar.
                    rb1.setChecked(false);
                    viewpager.setCurrentItem(1);
                } else {
                    // This branch is reached when the other button's listener unchecks this one,
                    // or when a swipe checks the other button.
                    rb2.setTextColor(Color.rgb(0, 0, 0));
                    buttonView.setCompoundDrawables(null, null, null,
                            bottomDrawableNormal);
                }
            }
        });
    }

    private void clickrb1() {
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    buttonView.setCompoundDrawables(null, null, null,
                            bottomDrawableChecked);
                    rb1.setTextColor(Color.rgb(238, 83, 79));
                    /** 防止按钮联动，导致两个都有效果，使另一个失效 */
                    rb2.setChecked(false);
                    viewpager.setCurrentItem(0);
                } else {
                    rb1.setTextColor(Color.rgb(0, 0, 0));
                    buttonView.setCompoundDrawables(null, null, null,
                            bottomDrawableNormal);
                }
            }
        });
    }

    private void init() {
        rg = (RadioGroup) findViewById(R.id.radiogroup1);
        rb1 = (RadioButton) findViewById(R.id.radiobutton1);
        rb2 = (RadioButton) findViewById(R.id.radiobutton3);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The order of these adds fixes the page indexes that the button listeners and
        // onPageSelected use.
        fragmentlist.add(new NoticeFragment());
        fragmentlist.add(new PrivateMessegeFragment());
        viewpager.setAdapter(pager_adapter);
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The adapter holds two fragments, so only positions 0 and 1 reach this switch. A
            // swipe checks the page's button too, so that tapping the other one switches back.
            @Override
            //设置页面滑动停止的监听，与页面滑动不同
            public void onPageSelected(int position) {

                switch (position) {
                    case 0:
                        rb1.setTextColor(Color.rgb(238, 83, 79));
                        rb2.setTextColor(Color.rgb(0, 0, 0));
                        rb1.setCompoundDrawables(null, null, null,
                                bottomDrawableChecked);
                        rb2.setCompoundDrawables(null, null, null,
                                bottomDrawableNormal);
                        viewpager.setCurrentItem(0);
                        // Checking rb1 here also fires clickrb1's listener, which unchecks rb2 and
                        // asks for page 0 again. The buttons therefore end in the same state as
                        // after a tap.
                        rb1.setChecked(true);
                        break;
                    case 1:
                        rb2.setTextColor(Color.rgb(238, 83, 79));
                        rb1.setTextColor(Color.rgb(0, 0, 0));
                        rb2.setCompoundDrawables(null, null, null,
                                bottomDrawableChecked);
                        rb1.setCompoundDrawables(null, null, null,
                                bottomDrawableNormal);
                        viewpager.setCurrentItem(1);
                        // Mirrors case 0: rb2's listener unchecks rb1 and requests page 1.
                        rb2.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // head_back_ll is the only view given this listener, in onCreate.
            case R.id.head_back_ll:
                finish();
                break;

            default:
                break;
        }

    }
}
