/*
 * Hosts five bottom tabs: a RadioGroup chooses which fragment fills R.id.fragment. Each fragment
 * is created the first time its tab is chosen and is afterwards only hidden and shown, so it keeps
 * its state. content_fragment names the fragment on screen, and r names the last tab opened
 * without a login check. The fourth tab needs a saved user_id and otherwise sends the user to
 * LoginActivty2. Touches are also passed to registered listeners, and a second back press within
 * two seconds exits.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mh.hunxiaoer.fragment.DiscoveryFragment;
import com.mh.hunxiaoer.fragment.HelperFragment;
import com.mh.hunxiaoer.fragment.MainFragment;
import com.mh.hunxiaoer.fragment.MyFragment;
import com.mh.hunxiaoer.fragment.ShowHappinessFragment;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity{
	private RadioGroup rg;
	private RadioButton rb1,rb2,rb3,rb4,rb5;
	private FragmentTransaction transaction;
	private TextView yanzheng_history;
	private ImageView topButton;
	private Fragment content_fragment;
	
	private Fragment mContent;
	private MainFragment main_fragment;
	private ShowHappinessFragment show_happiness_fragment;
	private DiscoveryFragment discovery_fragment;
	private HelperFragment helper_fragment;
	private MyFragment my_fragment;
	/**
	 * Holds 1, 2, 3 or 5 and is never 4, because it is the tab restored when tab 4 is refused.
	 */
	int r=1;
	long exitTime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radiogroup_act);
		MainApp.getInstence().addActivity(this);
		
		
		initview();
		String fromtiaozhaun=getIntent().getStringExtra("fromtiaozhuan");
		
		// The "fabiaoxinqing" extra opens on the second tab. The listener is attached only after
		// this point, so setChecked here does not run it: init_data or init_data2 places the first
		// fragment, and no tab colours are set yet.
		if (fromtiaozhaun != null && fromtiaozhaun.equals("fabiaoxinqing")) {
			init_data2();
			rb2.setChecked(true);
			r=2;
		}else {
			init_data();
			rb1.setChecked(true);
		}
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radiobutton1:
					r=1;
					// The selected tab's text turns red and the others turn black; each case
					// repeats this for its own button.
					rb1.setTextColor(Color.rgb(238, 83, 79));
					rb2.setTextColor(Color.rgb(0, 0, 0));
					rb3.setTextColor(Color.rgb(0, 0, 0));
					rb4.setTextColor(Color.rgb(0, 0, 0));
					rb5.setTextColor(Color.rgb(0, 0, 0));
					if (main_fragment == null) main_fragment=new MainFragment();
					fragmentshow(content_fragment,main_fragment);
					break;
				case R.id.radiobutton2:
					r=2;
					rb2.setTextColor(Color.rgb(238, 83, 79));
					rb1.setTextColor(Color.rgb(0, 0, 0));
					rb3.setTextColor(Color.rgb(0, 0, 0));
					rb4.setTextColor(Color.rgb(0, 0, 0));
					rb5.setTextColor(Color.rgb(0, 0, 0));
					if (show_happiness_fragment == null) show_happiness_fragment=new ShowHappinessFragment();
					fragmentshow(content_fragment, show_happiness_fragment);
					break;
				case R.id.radiobutton3:
					r=3;
					rb3.setTextColor(Color.rgb(238, 83, 79));
					rb2.setTextColor(Color.rgb(0, 0, 0));
					rb1.setTextColor(Color.rgb(0, 0, 0));
					rb4.setTextColor(Color.rgb(0, 0, 0));
					rb5.setTextColor(Color.rgb(0, 0, 0));
					if (discovery_fragment == null) discovery_fragment=new DiscoveryFragment();
					fragmentshow(content_fragment, discovery_fragment);
					break;
				case R.id.radiobutton4:
					// LoginActivty2 writes this value after a successful login.
					String user_id=getApplicationContext().getSharedPreferences("user_messege", MODE_PRIVATE).getString("user_id", "");
    				if (user_id!=null&&!user_id.equals("")) {
    					rb4.setTextColor(Color.rgb(238, 83, 79));
    					rb2.setTextColor(Color.rgb(0, 0, 0));
    					rb3.setTextColor(Color.rgb(0, 0, 0));
    					rb1.setTextColor(Color.rgb(0, 0, 0));
    					rb5.setTextColor(Color.rgb(0, 0, 0));
    					if (my_fragment == null) my_fragment = new MyFragment();
    					fragmentshow(content_fragment, my_fragment);
					} else {
						Toast.makeText(getApplicationContext(), "请先注册登录", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(getApplicationContext(), LoginActivty2.class));
						// Checking the previous tab again fires this listener for that tab, which
						// hides and reshows the fragment that is already current. Example: r is 3,
						// the user taps tab 4 while logged out, login opens, and tab 3 is checked
						// again.
						rb4.setChecked(false);
						switch (r) {
						case 1:
							rb1.setChecked(true);
							break;
						case 2:
							rb2.setChecked(true);
							break;
						case 3 :
							rb3.setChecked(true);
							break;
						case 5:
							rb5.setChecked(true);
							break;

						default:
							break;
						}
					}
					
					
					break;
				case R.id.radiobutton5:
					r=5;
					rb5.setTextColor(Color.rgb(238, 83, 79));
					rb2.setTextColor(Color.rgb(0, 0, 0));
					rb3.setTextColor(Color.rgb(0, 0, 0));
					rb4.setTextColor(Color.rgb(0, 0, 0));
					rb1.setTextColor(Color.rgb(0, 0, 0));
					if (helper_fragment == null) helper_fragment = new HelperFragment();
					fragmentshow(content_fragment, helper_fragment);
					break;
				default:
					break;
				}
			}
		});
	
	}
	private void init_data2() {
    	// Uses replace because this is the first fragment placed in the container; later switches
    	// go through fragmentshow.
    	transaction = getSupportFragmentManager().beginTransaction();
    	if (show_happiness_fragment == null) {
			show_happiness_fragment =new ShowHappinessFragment();
		}
		content_fragment = show_happiness_fragment;
		transaction.replace(R.id.fragment,show_happiness_fragment).commit();
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
    /**
     * from must not be null, so init_data or init_data2 has to run before the first tab change.
     * Hidden fragments stay attached, so leaving a tab never destroys its fragment.
     */
    protected void fragmentshow(Fragment from,Fragment to) {
		transaction = getSupportFragmentManager().beginTransaction();
		if (!to.isAdded()){	
			transaction.hide(from).add(R.id.fragment, to).commit();
		}else{
			transaction.hide(from).show(to).commit();
		}
		content_fragment = to;
		
	}


    private void init_data() {
    	transaction = getSupportFragmentManager().beginTransaction();
    	if (main_fragment == null) {
			main_fragment = new MainFragment();
		}
		content_fragment = main_fragment;
		transaction.replace(R.id.fragment,main_fragment).commit();
	}
    
	private void initview() {
		rg=(RadioGroup) findViewById(R.id.radiogroup);
		rb1=(RadioButton) findViewById(R.id.radiobutton1);
		rb2=(RadioButton) findViewById(R.id.radiobutton2);
		rb3=(RadioButton) findViewById(R.id.radiobutton3);
		rb4=(RadioButton) findViewById(R.id.radiobutton4);
		rb5=(RadioButton) findViewById(R.id.radiobutton5);
	}
	
	public interface MyTouchListener{
		public void onTouchEvent(MotionEvent event);
	}
	
	// 保存MyTouchListener接口的列表  
	private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();  
    /** 
     * 提供给Fragment注册方法 
     * @param listener 
     */ 
    public void registerMyTouchListener(MyTouchListener listener) {  
        myTouchListeners.add(listener);  
    }  
  
    /** 
     * 提供给Fragment取消注册方法 
     * @param listener 
     */  
    public void unRegisterMyTouchListener(MyTouchListener listener) {  
        myTouchListeners.remove(listener);  
    }  
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // Each listener sees every touch before normal dispatch but cannot consume it. A listener
        // registered twice is called twice, and the list must not change from inside onTouchEvent
        // while this loop runs.
        for (MyTouchListener listener : myTouchListeners) {  
            listener.onTouchEvent(ev);  
        }  
        return super.dispatchTouchEvent(ev);  
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			// Example: presses at 10000 and 11500 ms differ by 1500 and exit. Presses at 10000 and
			// 12500 ms differ by 2500, so the second only warns again and resets the time. Back is
			// always consumed here.
			if (System.currentTimeMillis()-exitTime >2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}else {
				MainApp.getInstence().removeAct();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
