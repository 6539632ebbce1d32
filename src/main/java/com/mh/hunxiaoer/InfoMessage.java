/*
 * Shows toast messages from any thread by posting them onto the main looper. It reuses one shared
 * Toast, so a new message replaces the text of the current one instead of stacking.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

// 封装Toast  使用的时候直接操作该类
public class InfoMessage {
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static Toast toast = null;

    private static Object synObj = new Object();
    
    /**
     * Build.VERSION.SDK is the API level as a string, and it is parsed once when the class loads.
     */
    private static int sysVersion= Integer.parseInt(Build.VERSION.SDK);

    // 发送字符串信息
    public static void showMessage(final Context act, final String msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }
    // 发发送字符串ID
    public static void showMessage(final Context act, final int msg) {
        // The resource id is turned into text on the calling thread, before the post.
        showMessage(act, act.getResources().getString(msg), Toast.LENGTH_SHORT);
    }
    
    // 发送消息
    public static void showMessage(final Context act, final String msg,
            final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                    	// On API 14 and below, the old toast is cancelled before it is shown again
                    	// with the new text.
                    	if(sysVersion<=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    		toast.cancel();
                    	}
                        
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(act, msg, len);
                        // Gravity is set only once, when the shared toast is created.
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                    }
                    toast.show();
                }
            }
        });
    }
}
