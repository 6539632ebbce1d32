/*
 * Keeps one global handle to the running application and a list of registered activities that can
 * all be finished in one call. onCreate stores the instance and sets up the image loader before
 * any screen asks for it. Screens join the list through addActivity, and removeAct closes them all
 * at once.
 */
package com.mh.hunxiaoer;

import android.app.Activity;
import android.app.Application;

import com.mh.hunxiaoer.imageloader.imageloaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the screens that leave together and sets up the image loader.
 */
public class MainApp extends Application {

	private static MainApp instence;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MainApp getInstence() {
		return instence;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instence = this;
		imageloaderUtils.getloader(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Closes every screen that was added. */
	public void removeAct() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Emptied after finishing so a later removeAct does not finish the same screens again and
		// the list does not keep finished activities.
		activities.clear();
	}
}
