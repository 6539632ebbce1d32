/*
 * Drives the feed tab of MainActivity under Robolectric against a Backend whose store the tests
 * read. The store is used both to predict what the screen shows and to confirm what the screen
 * sent. Each test gets a fresh backend from TestSupport and may log a user in. It then opens the
 * feed with openFeed, which clicks the second radio button and waits for the first page. The row
 * helpers map data rows to adapter positions by skipping the header at position 0 and the footer
 * at the end, so data row 0 is adapter position 1. pickPicture is package-visible and answers a
 * screen's gallery request with a temporary PNG fetched from the media service.
 */
package com.mh.hunxiaoer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mh.hunxiaoer.bean.Item;
import com.mh.hunxiaoer.bean.ItemView;
import com.mh.hunxiaoer.fragment.ShowHappinessFragment;
import com.mh.hunxiaoer.view.MyXListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.Backend;

/** The show-happiness tab: the feed, likes and comments, and a new post. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/** The feed tab of a new MainActivity, once its first page has come. */
	private static MyXListView openFeed() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the tab is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radiobutton2)).performClick();
		// Runs the fragment transaction the click queued; without it the feed's list is not yet in
		// the view hierarchy and findViewById returns null.
		main.getSupportFragmentManager().executePendingTransactions();
		MyXListView list = (MyXListView) main.findViewById(R.id.show_happi_lv);
		// Loading is asynchronous, so this waits for the first page; an empty dynamics table would
		// keep the condition false.
		TestSupport.waitFor(() -> rows(list) > 0);
		return list;
	}

	/** Rows of data (the list's own header and footer left out). */
	private static int rows(MyXListView list) {
		// Removes the header and footer that the adapter wraps around the data; for example, a
		// count of 12 means 10 posts.
		return list.getAdapter().getCount() - 2;
	}

	/**
	 * Adds one to skip the header, so row 0 is the first post.
	 */
	private static Item item(MyXListView list, int row) {
		return (Item) list.getAdapter().getItem(row + 1);
	}

	private static ItemView rowView(MyXListView list, int row) {
		// Passing no recycled view builds a fresh row, so its texts reflect the adapter's current
		// Item.
		return (ItemView) list.getAdapter().getView(row + 1, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Finds the largest id among all stored posts, which the feed is expected to show first.
	 * Parsing through the string form works whatever numeric type the store holds, and an empty
	 * table yields 0.
	 */
	private static long newestPostId(Backend backend) {
		long newest = 0;
		for (Map<String, Object> post : backend.store.table("dynamics")) {
			newest = Math.max(newest, Long.parseLong(String.valueOf(post.get("id"))));
		}
		return newest;
	}

	/**
	 * Sends down, move and up at one x with event times 0, 50 and 100 ms apart, which is how the
	 * pull-to-refresh gesture sees a drag from fromY to toY.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/**
	 * Reads the whole body into memory in 4096-byte chunks; try-with-resources closes the stream
	 * even if a read throws.
	 */
	static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** Hands a picture from the gallery back to a screen that asked for one. */
	static byte[] pickPicture(Activity screen, String name) throws Exception {
		// Takes the request the screen started for a result; the assert fails the test if that
		// request is not a pick.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		byte[] png = download("http://media.example/files/" + name + ".png");
		// The picture goes to a temporary file so the result can carry a file Uri that the screen
		// can open.
		File file = File.createTempFile(name, ".png");
		Files.write(file.toPath(), png);
		// Delivers RESULT_OK with that Uri to the screen's onActivityResult; the returned bytes
		// let callers compare them with what was uploaded.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return png;
	}

	@Test
	public void feedShowsNewestFirstLoadsMoreAndRefreshes() {
		Backend backend = TestSupport.backend();
		TestSupport.loggedInAs("1");
		MyXListView list = openFeed();
		int posts = backend.store.table("dynamics").size();
		// The first page holds at most 10 posts: with 7 stored it shows 7, and with 25 it shows
		// 10.
		assertEquals(Math.min(10, posts), rows(list));
		Item newest = item(list, 0);
		assertEquals(newestPostId(backend), newest.getId());
		ItemView row = rowView(list, 0);
		assertEquals(newest.getContent(), text(row, R.id.content));

		ListAdapter adapter = list.getAdapter();
		// The last adapter position is the footer; clicking it asks for the next page, which
		// brings the total to at most 20.
		adapter.getView(adapter.getCount() - 1, null, list).performClick(); // the footer: 查看更多
		TestSupport.waitFor(() -> rows(list) == Math.min(20, posts));
		assertEquals(Math.min(20, posts), rows(list));

		// Dragging from 10 to 400 pulls far enough to refresh, which replaces the list with a
		// first page again, so the count falls back to at most 10.
		drag(list, 10, 400); // pull down and let go
		TestSupport.waitFor(() -> rows(list) == Math.min(10, posts));
		assertEquals(newestPostId(backend), item(list, 0).getId());
	}

	@Test
	public void likeCountsAndACommentReachesTheServer() {
		Backend backend = TestSupport.backend();
		TestSupport.loggedInAs("1");
		// The posted comment line shows the commenter's name from this preference, so it is
		// written before the feed opens and matched in the expected text below.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_messege", 0).edit()
				.putString("username", "13800000001").commit(); // as the login screen saves it
		MyXListView list = openFeed();
		Item post = item(list, 0);
		ItemView row = rowView(list, 0);
		int likes = post.getDianzan_count();
		assertTrue(TestSupport.wordOn(row.findViewById(R.id.listview_item_zansum_iv), "赞"));
		// The like is applied to the row's Item at once, and the count text is updated to match.
		row.findViewById(R.id.listview_item_zansum_iv).performClick();
		assertEquals(likes + 1, post.getDianzan_count());
		assertEquals((likes + 1) + "", text(row, R.id.listview_item_zansum_tv));

		// The comment bar belongs to the activity's layout, not to the row, so it is found from
		// the root view.
		View bar = list.getRootView().findViewById(R.id.comment_view);
		int shown = post.getComments().size();
		// blank: the server refuses it, so it isn't shown as posted
		row.findViewById(R.id.more_btn).performClick();
		((EditText) bar.findViewById(R.id.edit)).setText("  ");
		// A blank comment must bring the refusal toast and leave the Item's comment list
		// unchanged.
		bar.findViewById(R.id.submit).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("评论内容不能为空"));
		assertEquals(shown, post.getComments().size());

		row.findViewById(R.id.more_btn).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		((EditText) bar.findViewById(R.id.edit)).setText("祝福你们");
		// Counts the stored comments on this post before submitting, so the check afterwards does
		// not depend on seed data.
		int before = backend.store.where("dynamic_assess", "dynamicid", post.getId()).size();
		bar.findViewById(R.id.submit).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("评论成功！"));
		List<Map<String, Object>> comments = backend.store.where("dynamic_assess", "dynamicid", post.getId());
		assertEquals(before + 1, comments.size());
		// The test takes the last matching row as the comment just added.
		Map<String, Object> added = comments.get(comments.size() - 1);
		assertEquals("祝福你们", added.get("content"));
		assertEquals("1", String.valueOf(added.get("userid")));
		assertEquals(String.valueOf(post.getUserid()), String.valueOf(added.get("touserid")));
		// The new comment's view sits at index before in the row's comment layout, right after
		// those shown earlier.
		TextView last = (TextView) ((android.view.ViewGroup) row.findViewById(R.id.comment_layout))
				.getChildAt(before);
		assertEquals("13800000001 : 祝福你们", last.getText().toString());
		assertEquals(View.GONE, bar.getVisibility());

		// the next load shows it from the server
		drag(list, 10, 400);
		// A refresh builds new Item objects, so a different reference at row 0 shows the reload
		// has finished and its comments came from the server.
		TestSupport.waitFor(() -> item(list, 0) != post);
		assertEquals(before + 1, item(list, 0).getComments().size());
	}

	@Test
	public void loggedOutCommentAndPostAskForLoginAndAddNothing() {
		Backend backend = TestSupport.backend();
		MyXListView list = openFeed();
		// The list's context is the hosting MainActivity, whose shadow reports the activities it
		// starts.
		MainActivity main = (MainActivity) list.getContext();
		Item post = item(list, 0);
		int shown = post.getComments().size();
		int stored = backend.store.where("dynamic_assess", "dynamicid", post.getId()).size();
		ItemView row = rowView(list, 0);
		row.findViewById(R.id.more_btn).performClick();
		View bar = main.findViewById(R.id.comment_view);
		((EditText) bar.findViewById(R.id.edit)).setText("路过");
		bar.findViewById(R.id.submit).performClick();
		// With nobody logged in, submitting shows the login prompt and starts LoginActivty2
		// instead of sending anything.
		assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivty2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(shown, post.getComments().size());
		assertEquals(shown, ((android.view.ViewGroup) row.findViewById(R.id.comment_layout)).getChildCount());
		assertEquals(stored, backend.store.where("dynamic_assess", "dynamicid", post.getId()).size());

		// The header's right button also leads to LoginActivty2 while logged out.
		main.findViewById(R.id.right_head_pic).performClick();
		assertEquals(LoginActivty2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPostOpensTheFeedTabWhereItShowsFirst() throws Exception {
		Backend backend = TestSupport.backend();
		TestSupport.loggedInAs("1");
		MyXListView list = openFeed();
		MainActivity main = (MainActivity) list.getContext();
		// Once logged in, the header's right button carries the post word and opens
		// FaBiaoShowHappyActivity.
		assertTrue(TestSupport.wordOn(main.findViewById(R.id.right_head_pic), "发表"));
		main.findViewById(R.id.right_head_pic).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(FaBiaoShowHappyActivity.class.getName(), open.getComponent().getClassName());
		// The post screen is built from the exact intent MainActivity started, so any extras in it
		// reach the screen.
		FaBiaoShowHappyActivity post = Robolectric.buildActivity(FaBiaoShowHappyActivity.class, open).setup().get();

		// nothing to post: the server refuses, the screen stays
		post.findViewById(R.id.right_head_ll).performClick();
		// Submitting with neither text nor picture brings the refusal toast, and the screen stays
		// open.
		TestSupport.waitFor(() -> ShadowToast.showedToast("请输入内容或选择图片"));
		assertFalse(post.isFinishing());

		((EditText) post.findViewById(R.id.fabiao_content)).setText("今天领证啦");
		GridView pictures = (GridView) post.findViewById(R.id.noScrollgridview);
		// With no picture chosen, the grid holds only the add cell, at position 0.
		pictures.performItemClick(null, 0, 0); // the last cell: add a picture
		byte[] png = pickPicture(post, "feedtest");
		// After one pick, the grid holds the picture followed by the add cell.
		assertEquals(2, pictures.getAdapter().getCount());
		assertFalse(TestSupport.wordOn(pictures.getAdapter().getView(0, null, pictures), "添加"));
		assertTrue(TestSupport.wordOn(pictures.getAdapter().getView(1, null, pictures), "添加"));
		post.findViewById(R.id.right_head_ll).performClick();
		TestSupport.waitFor(post::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		// After posting, the screen starts MainActivity with the fromtiaozhuan extra; a
		// MainActivity built from it must select the feed tab directly.
		Intent back = shadowOf(post).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("fabiaoxinqing", back.getStringExtra("fromtiaozhuan"));
		MainActivity after = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		assertTrue(((RadioButton) after.findViewById(R.id.radiobutton2)).isChecked());
		assertTrue(after.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ShowHappinessFragment);
		MyXListView feed = (MyXListView) after.findViewById(R.id.show_happi_lv);
		TestSupport.waitFor(() -> rows(feed) > 0);
		Item first = item(feed, 0);
		assertEquals("今天领证啦", first.getContent());
		assertEquals("1", first.getUserid());
		assertEquals(newestPostId(backend), first.getId());
		// The stored image name must lead to the same bytes that were picked, which shows the
		// upload kept the picture unchanged.
		assertArrayEquals(png, download("http://media.example/files/" + first.getImgfile()));
		assertEquals(View.VISIBLE, rowView(feed, 0).findViewById(R.id.pic_gv).getVisibility());
	}
}
