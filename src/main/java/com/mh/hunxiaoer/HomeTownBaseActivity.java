/*
 * Builds the data for the year, month and day pickers in one call, initYearDatas, which subclasses
 * run before reading the arrays and maps.
 */
package com.mh.hunxiaoer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens with date wheels (InvatitionUseActivity): the names shown on the year, month
 * and day wheels and the ones currently chosen. initYearDatas fills the years from this one on, the
 * twelve months of each year (keyed by year) and the days of each month (keyed by month name alone,
 * as the wheels read them, so February has 29).
 */
public class HomeTownBaseActivity extends BaseActivity {
	protected String[] mYearDatas;
	protected Map<String, String[]> mMonthDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDayDatasMap = new HashMap<String, String[]>();
	protected String mCurrentYearName;
	protected String mCurrentMonthName;
	protected String mCurrentDayName;

	private static final int YEARS = 10;
	private static final int[] DAYS_IN_MONTH = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	protected void initYearDatas() {
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// A single months array is shared by every year in mMonthDatasMap, so changing one entry
		// would change it for all years.
		String[] months = new String[12];
		for (int m = 0; m < 12; m++) {
			months[m] = String.valueOf(m + 1);
			String[] days = new String[DAYS_IN_MONTH[m]];
			for (int d = 0; d < days.length; d++) {
				days[d] = String.valueOf(d + 1);
			}
			// Keyed by the month text alone; for example, "4" maps to "1" through "30".
			mDayDatasMap.put(months[m], days);
		}
		mYearDatas = new String[YEARS];
		for (int y = 0; y < YEARS; y++) {
			// mYearDatas[0] is the current year and mYearDatas[9] is nine years later.
			mYearDatas[y] = String.valueOf(thisYear + y);
			mMonthDatasMap.put(mYearDatas[y], months);
		}
	}
}
