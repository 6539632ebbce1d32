/*
 * Walks the album feature from the helper tab down to single photos and checks each screen against
 * the rows in the backend's albums and album_pictures tables. next() takes the intent a screen
 * started and builds the target screen from it, so extras pass from step to step just as they do
 * in the app. The tests log in as user 1 and use its seeded albums: the two-photo album with id 3
 * and the album with id 1. Additions and deletes are checked both in the store and on screen.
 */
package com.mh.hunxiaoer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mh.hunxiaoer.bean.AlbumBean;
import com.mh.hunxiaoer.photo.zoom.ViewPagerFixed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Backend;

/** 幸福时光: the albums of the helper tab, an album's photos, the full-screen viewer, adding and deleting. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/** The screen the given one started last, started in turn. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call moves on to the next
		// screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the intent keeps any extras the previous screen set.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 幸福时光 as the helper tab opens it, once the albums have come. */
	private static HappyTimeActivity openAlbums() {
		// The fifth tab holds the helper page; executePendingTransactions commits its fragment so
		// the album link exists before it is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radiobutton5)).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		main.findViewById(R.id.happy_shiguang_ll).performClick();
		HappyTimeActivity albums = next(main, HappyTimeActivity.class);
		waitForAlbums(albums);
		return albums;
	}

	private static void waitForAlbums(HappyTimeActivity albums) {
		GridView grid = (GridView) albums.findViewById(R.id.happy_time_xiangce_gv);
		// The adapter is set once the albums have arrived, so its presence is the sign that the
		// grid is filled.
		TestSupport.waitFor(() -> grid.getAdapter() != null);
	}

	private static int albumIndex(HappyTimeActivity albums, String name) {
		GridView grid = (GridView) albums.findViewById(R.id.happy_time_xiangce_gv);
		// Returns the position of the first album with this name, or -1 if none matches, which the
		// delete test relies on.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((AlbumBean) grid.getAdapter().getItem(i)).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static HappyTimePhotoDetail openAlbum(HappyTimeActivity albums, String name) {
		// performItemClick with a null view calls the item listener with the index as both
		// position and id.
		int index = albumIndex(albums, name);
		((GridView) albums.findViewById(R.id.happy_time_xiangce_gv)).performItemClick(null, index, index);
		return next(albums, HappyTimePhotoDetail.class);
	}

	private static List<Map<String, Object>> pictures(Backend backend, Object albumId) {
		// albumId is passed as given: a literal id or the id of a row the test stored.
		return backend.store.where("album_pictures", "albumid", albumId);
	}

	private static String counter(Activity viewer) {
		return ((TextView) viewer.findViewById(R.id.gallery_allimage)).getText().toString();
	}

	@Test
	public void anAlbumOpensAndItsPhotosShowFullScreenAndDelete() {
		Backend backend = TestSupport.backend();
		TestSupport.loggedInAs("1");
		HappyTimeActivity albums = openAlbums();
		// The hint stays hidden while the user has albums.
		assertEquals(View.GONE, albums.findViewById(R.id.happy_time_tishi_tv).getVisibility());
		HappyTimePhotoDetail album = openAlbum(albums, "订婚宴");
		GridView photos = (GridView) album.findViewById(R.id.happy_photo_detail_gv);
		assertEquals(2 + 1, photos.getAdapter().getCount()); // the photos and the "+" cell
		assertFalse(TestSupport.wordOn(photos.getAdapter().getView(1, null, photos), "添加"));
		// With two photos, position 1 is still a photo and position 2 is the add cell.
		assertTrue(TestSupport.wordOn(photos.getAdapter().getView(2, null, photos), "添加"));
		// the grid scrolls: a photo's cell comes back as the "+" cell, and back again
		View cell = photos.getAdapter().getView(0, null, photos);
		ImageView image = (ImageView) cell.findViewById(R.id.happy_photo_item_iv);
		// The photo loads in the background, so the test waits for its drawable before reusing the
		// cell.
		TestSupport.waitFor(() -> image.getDrawable() != null);
		// Reusing the cell for the add cell clears the photo; turning it back into a photo clears
		// the add cell's background, so nothing from the other kind lingers.
		photos.getAdapter().getView(2, cell, photos);
		assertNull(image.getDrawable());
		photos.getAdapter().getView(1, cell, photos);
		assertNull(image.getBackground());

		photos.performItemClick(null, 0, 0);
		HappyTimePhotoQuanTu viewer = next(album, HappyTimePhotoQuanTu.class);
		ViewPagerFixed pager = (ViewPagerFixed) viewer.findViewById(R.id.image_gallery);
		// Opening position 0 shows 1 of 2 on the first page.
		assertEquals("1/2", counter(viewer));
		assertEquals(0, pager.getCurrentItem());

		// the first photo goes: the second one shows, one of one
		viewer.findViewById(R.id.gallery_back).performClick();
		// Each delete ends with a success toast; the store then holds only the other picture of
		// album 3.
		TestSupport.waitFor(() -> ShadowToast.showedToast("删除成功"));
		assertEquals(1, pictures(backend, 3).size());
		assertEquals("/upload/album/7.jpg", pictures(backend, 3).get(0).get("url"));
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("1/1", counter(viewer));

		// the last one goes too: the button then has nothing left to delete
		viewer.findViewById(R.id.gallery_back).performClick();
		// The last delete is awaited through the pager count, because the success toast from the
		// first delete would already match.
		TestSupport.waitFor(() -> pager.getAdapter().getCount() == 0);
		assertTrue(pictures(backend, 3).isEmpty());
		// A third click with the pager empty is still made; the test only requires that it does
		// not throw.
		viewer.findViewById(R.id.gallery_back).performClick();

		// Backing out finishes the viewer and opens the album list rather than the album.
		viewer.findViewById(R.id.happy_photo_back).performClick();
		assertTrue(viewer.isFinishing());
		next(viewer, HappyTimeActivity.class);
	}

	@Test
	public void deletingAnAlbumTakesItAndItsPhotos() {
		Backend backend = TestSupport.backend();
		TestSupport.loggedInAs("1");
		HappyTimePhotoDetail album = openAlbum(openAlbums(), "婚纱照");
		// The right header button deletes the whole album.
		album.findViewById(R.id.right_head_ll).performClick();
		TestSupport.waitFor(album::isFinishing);
		assertTrue(ShadowToast.showedToast("删除成功"));
		// Both the album row and its pictures are gone.
		assertNull(backend.store.find("albums", "id", 1));
		assertTrue(pictures(backend, 1).isEmpty());
		HappyTimeActivity after = next(album, HappyTimeActivity.class);
		waitForAlbums(after);
		assertEquals(-1, albumIndex(after, "婚纱照"));
	}

	@Test
	public void anAlbumIsCreatedAndGetsMorePhotos() throws Exception {
		Backend backend = TestSupport.backend();
		TestSupport.loggedInAs("1");
		HappyTimeActivity albums = openAlbums();
		albums.findViewById(R.id.chuangjian_pic).performClick();
		AddAlbumActivity create = next(albums, AddAlbumActivity.class);
		((EditText) create.findViewById(R.id.add_album_xiangce_et)).setText("旅拍");

		// no photo yet: refused, the screen stays
		create.findViewById(R.id.right_head_ll).performClick();
		// With no photo picked, the save is refused and the screen stays open.
		TestSupport.waitFor(() -> ShadowToast.showedToast("请选择照片"));
		assertFalse(create.isFinishing());

		GridView grid = (GridView) create.findViewById(R.id.noScrollgridview);
		// Position 0 of the empty picker grid is the add cell.
		grid.performItemClick(null, 0, 0);
		// pickPicture supplies a picture and returns its bytes, which are compared below with what
		// the server stored.
		byte[] png = FeedTest.pickPicture(create, "albumtest");
		create.findViewById(R.id.right_head_ll).performClick();
		TestSupport.waitFor(create::isFinishing);
		Map<String, Object> made = backend.store.find("albums", "name", "旅拍");
		// userid is compared as text because the store may hold it as a number.
		assertEquals("1", String.valueOf(made.get("userid")));
		String url = (String) pictures(backend, made.get("id")).get(0).get("url");
		// The stored url is relative to the app path; downloading it shows that the same bytes
		// reached the server.
		assertArrayEquals(png, FeedTest.download("http://shop.example/app" + url));

		HappyTimeActivity after = next(create, HappyTimeActivity.class);
		waitForAlbums(after);
		HappyTimePhotoDetail album = openAlbum(after, "旅拍");
		GridView photos = (GridView) album.findViewById(R.id.happy_photo_detail_gv);
		assertEquals(1 + 1, photos.getAdapter().getCount());
		// One photo plus the add cell, so position 1 is the add cell.
		photos.performItemClick(null, 1, 1); // "+": more photos for this album
		AddAlbumActivity more = next(album, AddAlbumActivity.class);
		EditText name = (EditText) more.findViewById(R.id.add_album_xiangce_et);
		// The name field arrives already filled with the album's name.
		assertEquals("旅拍", name.getText().toString());
		((GridView) more.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		FeedTest.pickPicture(more, "albumtest2");
		more.findViewById(R.id.right_head_ll).performClick();
		TestSupport.waitFor(more::isFinishing);
		assertEquals(2, pictures(backend, made.get("id")).size());
		// There is still one album with this name: the second upload joined it instead of making
		// another.
		assertEquals(1, backend.store.where("albums", "name", "旅拍").size());
	}

	@Test
	public void albumsAskLoggedOutUsersToLogInButNotUserSeven() {
		Backend backend = TestSupport.backend();
		// Without a logged-in user, the screen asks for a login as it starts and opens
		// LoginActivty2.
		HappyTimeActivity loggedOut = Robolectric.buildActivity(HappyTimeActivity.class).setup().get();
		assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivty2.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

		// An album of user 7 with one picture, so user 7's list has this album at position 0.
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userid", 7);
		row.put("name", "七号的相册");
		row.put("create_date", "2026-03-09 10:00:00");
		Map<String, Object> picture = new LinkedHashMap<String, Object>();
		picture.put("albumid", backend.store.insert("albums", row).get("id"));
		picture.put("url", "/upload/album/seven.jpg");
		backend.store.insert("album_pictures", picture);
		TestSupport.loggedInAs("7");
		HappyTimeActivity seven = Robolectric.buildActivity(HappyTimeActivity.class).setup().get();
		// No login screen is started for user 7.
		assertNull(shadowOf(seven).getNextStartedActivity());
		waitForAlbums(seven);
		assertEquals(0, albumIndex(seven, "七号的相册"));
	}
}
