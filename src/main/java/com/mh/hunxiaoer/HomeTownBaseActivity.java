package com.mh.hunxiaoer;

import java.util.Map;

public class HomeTownBaseActivity extends BaseActivity {
	protected String[] mYearDatas;
	protected Map<String, String[]> mMonthDatasMap;
	protected Map<String, String[]> mDayDatasMap;
	protected String mCurrentYearName;
	protected String mCurrentMonthName;
	protected String mCurrentDayName;

	protected void initYearDatas() {
	}
}
