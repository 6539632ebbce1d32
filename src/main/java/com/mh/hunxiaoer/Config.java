/*
 * Gives any context that creates a Config access to the private config prefs file.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings (e.g. "First": the first run is not over yet).
 */
public class Config {

	private final Context context;

	public Config(Context context) {
		this.context = context;
	}

	public SharedPreferences getConfig() {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
}
