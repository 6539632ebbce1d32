package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;

import com.mh.hunxiaoer.util.BadgeView;
import com.mh.hunxiaoer.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** The message centre: notices and private messages, unread badges, marking read, the two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Stores a type 2 message for one user; userId is an Object so a stored user id and a plain
	 * number can both be passed.
	 */
	private static void message(Object userId, String content, String date) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userid", userId);
		m.put("type", "2");
		m.put("content", content);
		m.put("create_date", date);
		TestSupport.backend().store.insert("messages", m);
	}

	private static int count(XListView list) {
		// -1 means no adapter is set yet; otherwise the count is of the wrapped adapter, which
		// leaves out the header and footer rows.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The row of a message (position 0 is the list's header), laid out as the screen draws it. */
	private static View row(XListView list, int position) {
		// Measuring and laying out creates the row views; without it getChildAt would find no rows
		// that have not been drawn.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Child indexes start at the first visible position, so at the top position 1 is child 1
		// after the header at child 0.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Whether the row shows its unread badge; a row holds at most one badge. */
	private static boolean badged(XListView list, int position) {
		ViewGroup frame = (ViewGroup) row(list, position).findViewById(R.id.notice_xlv_item_logo_iv).getParent();
		// Exactly two children are required, the logo and its badge; a second badge added to the
		// same logo fails here.
		assertEquals(2, frame.getChildCount());
		return ((BadgeView) frame.getChildAt(1)).getVisibility() == View.VISIBLE;
	}

	/**
	 * Waits out a failed look-up of the private messages' host that the JVM keeps for 10 s: another
	 * screen's Volley queue, restarted on each request, interrupts a look-up in progress.
	 */
	private static void hostResolves(final String host) {
		// Polls until the lookup succeeds, so any failure the JVM cached has expired before the
		// screens use the host.
		TestSupport.waitFor(() -> {
			try {
				InetAddress.getByName(host);
				return true;
			} catch (UnknownHostException e) {
				return false;
			}
		});
	}

	@Test
	public void messagesAreListedAndMarkedRead() {
		hostResolves("api.wedding.example");
		final Map<String, Object> u = MyTest.newUser("500", "200.0");
		MyTest.logIn(u);
		final Store store = TestSupport.backend().store;
		message(u.get("id"), "您的婚纱照已精修完成", "2016-05-16 09:00:00");
		message(u.get("id"), "您的婚车预订已确认", "2016-05-14 11:00:00");
		// Belongs to another user, so the private list below must still hold only two rows.
		message(999999, "别人的私信", "2016-05-17 09:00:00");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.xiaoxi_ll).performClick();
		final MessegeActivity messages = MyTest.start(MessegeActivity.class, MyTest.next(main, MessegeActivity.class));

		// notices go to everyone, newest first, unread at first
		final XListView notices = (XListView) messages.findViewById(R.id.fragment_notice_xlv);
		TestSupport.waitFor(() -> count(notices) == 2);
		assertTrue(badged(notices, 1));
		// Position 1 is the first message row, since position 0 is the header; the same value is
		// passed as the row id.
		notices.performItemClick(row(notices, 1), 1, 1);
		Intent open = MyTest.next(messages, MessageDetail.class);
		assertEquals("积分商城新品上架，快来兑换喜糖礼盒", open.getStringExtra("content"));
		TestSupport.waitFor(() -> !store.where("message_reads", "userid", u.get("id")).isEmpty());
		// The first read recorded is for message id 2, so the notice listed first is the one with
		// that id.
		assertEquals(2L, store.where("message_reads", "userid", u.get("id")).get(0).get("message_id"));
		// The badge clears only after the read is stored and the row is bound again, hence a
		// second wait.
		TestSupport.waitFor(() -> !badged(notices, 1));
		assertTrue(badged(notices, 2));

		MessageDetail detail = MyTest.start(MessageDetail.class, open);
		assertEquals("积分商城新品上架，快来兑换喜糖礼盒", MyTest.text(detail, R.id.tv_message_content));

		// private messages: only this user's; reading one clears its badge in the rebound row
		((RadioButton) messages.findViewById(R.id.radiobutton3)).performClick();
		final ViewPager pager = (ViewPager) messages.findViewById(R.id.viewpager);
		// Checking the second tab moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		final XListView secret = (XListView) messages.findViewById(R.id.fragment_secretmessege_xlv);
		TestSupport.waitFor(() -> count(secret) == 2);
		assertTrue(badged(secret, 1));
		secret.performItemClick(row(secret, 1), 1, 1);
		// The first row is the later of this user's two inserted messages.
		assertEquals("您的婚纱照已精修完成", MyTest.next(messages, MessageDetail.class).getStringExtra("content"));
		// Two reads now: the notice and this private message.
		TestSupport.waitFor(() -> store.where("message_reads", "userid", u.get("id")).size() == 2);
		TestSupport.waitFor(() -> !badged(secret, 1));
		assertTrue(badged(secret, 2));
		// read messages stay read when the list is fetched again
		MessegeActivity again = MyTest.start(MessegeActivity.class, null);
		final XListView secret2 = (XListView) again.findViewById(R.id.fragment_secretmessege_xlv);
		TestSupport.waitFor(() -> count(secret2) == 2);
		assertTrue(!badged(secret2, 1) && badged(secret2, 2));
	}

	@Test
	public void aSwipeMovesTheTabSoTheOtherTabSwitchesBack() {
		MyTest.logIn(MyTest.newUser("500", "200.0"));
		MessegeActivity messages = MyTest.start(MessegeActivity.class, null);
		ViewPager pager = (ViewPager) messages.findViewById(R.id.viewpager);
		RadioButton notices = (RadioButton) messages.findViewById(R.id.radiobutton1);
		RadioButton secret = (RadioButton) messages.findViewById(R.id.radiobutton3);

		// Moving the pager has to check the matching radio button, as a swipe would.
		pager.setCurrentItem(1); // as a swipe leaves it
		assertTrue(secret.isChecked());
		notices.performClick();
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(1);
		// Back to page 0 without a click, so clicking the second tab is a real change of page.
		pager.setCurrentItem(0);
		secret.performClick();
		assertEquals(1, pager.getCurrentItem());
	}
}
