/*
 * A ListView with a header whose top padding follows a vertical drag and then returns toward zero.
 * Touch events set the padding to a third of the drag distance. On release, a worker thread steps
 * a shared counter to zero and posts messages to a Handler, which applies each padding value and
 * toggles a refresh icon. A release more than 250 px below the press shows the icon with a scale
 * animation until the worker's final step hides it.
 */
package com.mh.hunxiaoer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.mh.hunxiaoer.R;

public class MyListView extends ListView{

	private boolean mEnablePullRefresh = true;
	/**
	 * down_y and lastDownY both store the press position; down_y is compared on release, while
	 * lastDownY is the base for the padding.
	 */
	float down_y;
	float lastDownY;
	float up_y;
	View head_view;
	/**
	 * Padding value shared by touch handling, the worker thread and the handler, which reads it
	 * whenever message 0 arrives.
	 */
	int deltaCount;
	/**
	 * Message code for applying deltaCount as padding; the handler also uses codes 1 (hide icon)
	 * and 2 (show and animate icon).
	 */
	private static final int DECREASE_HEAD_PADDING = 0;
	
	private ImageView shuaxin_iv;
	
	public MyListView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initview(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}

	public MyListView(Context context) {
		super(context);
		initview(context);
	}

	/**
	 * All three constructors call this, so head_view and shuaxin_iv are set before any touch or
	 * message uses them.
	 */
	private void initview(Context context)
	{
		LayoutInflater inflater=LayoutInflater.from(context);
		head_view=inflater.inflate(R.layout.mylistview_header_act, null);
		shuaxin_iv=(ImageView) head_view.findViewById(R.id.shuaxin_pic);
		shuaxin_iv.setVisibility(View.GONE);
		this.addHeaderView(head_view);
	}
	
	private void setHeadViewPaddingTop(int y)
	{
		head_view.setPadding(0, y, 0, 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float nowY=ev.getY();
		switch (ev.getAction()) {
			//按下
			case MotionEvent.ACTION_DOWN:
				lastDownY=nowY;
				down_y=ev.getY();
				break;
			//抬起
			case MotionEvent.ACTION_UP:
				up_y=ev.getY();
				// Dividing by 3 moves the header a third as far as the finger, so a 300 px drag
				// gives a padding of 100.
				int length=(int) ((nowY-lastDownY)/3);
				// Started before the swipe check, so the padding shrinks on every release,
				// whatever the distance.
				decreasePadding(length);
				//判断是否向下滑
				if(up_y-down_y>250){
					System.out.println("向下滑");
					Log.e("huadong","向下滑");
					Message msg=Message.obtain();
					msg.what=2;
					handler.sendMessage(msg);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				setHeadViewPaddingTop((int)((nowY-lastDownY)/3));
				deltaCount=(int) ((nowY-lastDownY)/3);
				break;
		}
		// Every event still reaches super, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Handler() binds to the Looper of the thread that constructs the view, so padding and
	 * visibility changes run there rather than on the worker thread.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DECREASE_HEAD_PADDING:
				setHeadViewPaddingTop(deltaCount);
				break;
			case 1:
				shuaxin_iv.setVisibility(View.GONE);
				break;
			case 2:
				shuaxin_iv.setVisibility(View.VISIBLE);
				addAnimation();
				break;
			}
		}
	};
	
	//显示刷新的动画
	private void addAnimation()
	{
		//控件由大变小的动画
		ScaleAnimation animation2=new ScaleAnimation(1.0f,0.5f,1.0f,0.5f,Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 1.0f);
		//控件由小变大的动画
		ScaleAnimation animation3=new ScaleAnimation(0.5f,1.0f,0.5f,1.0f,Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 1.0f);
		//设置插值器
		animation2.setInterpolator(new DecelerateInterpolator());
		//设置动画持续时间
		animation2.setDuration(2000);
		
		animation3.setInterpolator(new DecelerateInterpolator());
		animation3.setDuration(1000);
		
		//组合
		AnimationSet animationSet=new AnimationSet(false);
		// AnimationSet(false) keeps each animation's own interpolator; with no start offsets, both
		// scales begin together and pivot on the image's bottom-right corner, the shrink lasting 2
		// s and the grow 1 s.
		animationSet.addAnimation(animation2);
		animationSet.addAnimation(animation3);
		
		shuaxin_iv.setAnimation(animationSet);
	}
	
	//在后台线程中逐步减小头布局间距
	private void decreasePadding(int vLength)
	{
		// Each release gets its own thread, so the touch handler itself never sleeps.
		Thread thread=new Thread(new DecreaseThread(vLength));
		thread.start();
	}
	
	class DecreaseThread implements Runnable
	{
		//设置了25次循环来减小间距，最后一次去掉空隙
		private static final int decrease_time=26;
		private int decrease_leagth;
		public DecreaseThread(int length) {
			// Integer step: a length of 100 gives 100/26 = 3, so 25 steps take deltaCount from 100
			// to 25 and the last step sets it to 0. Lengths below 26 in magnitude give a step of
			// 0, so the padding holds until the last step.
			decrease_leagth=length/decrease_time;
		}
		@Override
		public void run() {
			for(int i=0;i<decrease_time;i++)
			{
				// The last pass zeroes the counter and posts message 1 to hide the icon, about 250
				// ms (25 sleeps of 10 ms) after release.
				if(i==decrease_time-1)
				{
					deltaCount=0;
					if(deltaCount==0)
					{
						Message msg=Message.obtain();
						msg.what=1;
						handler.sendMessage(msg);
					}
				}else
				{
					deltaCount-=decrease_leagth;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Sent on every pass, including the last, so the handler applies each intermediate
				// padding and finally 0.
				Message msg=Message.obtain();
				msg.what=DECREASE_HEAD_PADDING;
				handler.sendMessage(msg);
			}
		}
	}
}
