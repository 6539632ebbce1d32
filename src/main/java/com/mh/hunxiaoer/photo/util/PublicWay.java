/*
 * Process-wide static state: an int preset to 9 and one shared, mutable list of Activity
 * instances.
 */
package com.mh.hunxiaoer.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 9;

	public static List<Activity> activityList = new ArrayList<Activity>();

}
