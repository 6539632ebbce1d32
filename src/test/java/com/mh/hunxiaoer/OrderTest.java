package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Test
	public void certificatesListPaidOrdersWithTheirCode() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		final MarryCertificateActivity screen = Robolectric.buildActivity(MarryCertificateActivity.class).setup().get();
		final ListView lv = (ListView) screen.findViewById(R.id.hunquan_lv);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("奔驰S级婚车一辆", ((TextView) row.findViewById(R.id.tv_name_hunquan)).getText().toString());
		assertEquals("有效期至：2028-03-02", ((TextView) row.findViewById(R.id.tv_validity_period_hunquan)).getText().toString());
		assertEquals(" 73019264", ((TextView) row.findViewById(R.id.tv_psw_hunquan)).getText().toString());
	}
}
