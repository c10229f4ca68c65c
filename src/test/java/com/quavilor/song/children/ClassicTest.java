package com.quavilor.song.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilor.song.children.bean.CategoryBean;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.imagecache.ImageCallbackHandler;
import com.quavilor.song.children.imagecache.ImageLoader;
import com.quavilor.song.children.listcache.ListLoadListener;
import com.quavilor.song.children.listcache.ListRequester;
import com.quavilor.song.children.view.preference.VideoPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tvhost.ContentServer;

/**
 * Each test runs under a 1280x720 landscape television configuration at mdpi.
 */
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class ClassicTest extends AppTestBase {

	@Before
	public void clearLists() {
		// ListRequester's cache is process-wide and outlives each test's application
		ListRequester.getInstance().clear();
	}

	@Test
	public void homeClassicButtonPagesTheServersSongsAndOpensTheChosenOne() {
		HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
		// ENTER only reaches the classic button if it holds focus, so focus is set first.
		home.findViewById(R.id.home_classic_series_sitv).requestFocus();
		press(home, KeyEvent.KEYCODE_ENTER);
		ClassicAct classic = openNext(home, ClassicAct.class);
		// Tiles appear only once the first tab's list has come back from the server, hence the
		// wait rather than a check.
		waitFor("nine tiles", () -> tileTitles(classic).size() == 9);

		List<String> tabs = new ArrayList<String>();
		// Tab labels are collected depth-first in child order, so the comparison also checks that
		// the tabs keep the server's category order.
		texts(classic.findViewById(R.id.classic_left_tabs_all), tabs);
		List<String> categories = new ArrayList<String>();
		for (Map c : server.categories()) {
			categories.add((String) c.get("name"));
		}
		assertEquals(categories, tabs);
		assertTrue(((ViewGroup) classic.findViewById(R.id.classic_left_tabs_all)).getChildAt(0).hasFocus());
		// Songs are matched by the first category's category_id attribute, the same key the list
		// request uses.
		List<String> songs = titles((String) ((Map) server.categories().get(0).get("attributes")).get("category_id"));
		assertEquals(songs.subList(0, 9), tileTitles(classic));
		// Integer division rounds up here: for example 20 songs give (20 + 8) / 9 = 3, so the
		// counter reads "/3页".
		String pages = "/" + (songs.size() + 8) / 9 + "页";
		assertEquals("1" + pages, pageNum(classic));

		// RIGHT enters the grid; two DOWNs cross its rows, the third turns the page
		press(classic, KeyEvent.KEYCODE_DPAD_RIGHT);
		for (int i = 0; i < 3; i++) {
			press(classic, KeyEvent.KEYCODE_DPAD_DOWN);
		}
		// Gives the page-turn animation time to finish so the counter and tiles read are those of
		// the new page.
		advance(1500);
		assertEquals("2" + pages, pageNum(classic));
		// Math.min keeps the slice valid when the category has fewer than 18 songs.
		assertEquals(songs.subList(9, Math.min(18, songs.size())), tileTitles(classic));

		press(classic, KeyEvent.KEYCODE_ENTER);
		Intent play = shadowOf(classic).getNextStartedActivity();
		assertEquals(ChildrenSongPlayAct.class.getName(), play.getComponent().getClassName());
		int index = play.getIntExtra("import_song_index", -1);
		// Index 9 means focus lands on the new page's first tile and that the index counts into
		// the whole list passed on, not into the page.
		assertEquals(9, index);
		VideoListBean list = (VideoListBean) play.getSerializableExtra("import_song_list");
		assertEquals(songs.get(9), ((VideoBean) list.getItems().get(index)).getTitle());
	}

	@Test
	public void nearTheEndOfTheFirstNinetyTheNextNinetyAreAskedAndPagedInto() {
		ClassicAct classic = Robolectric.buildActivity(ClassicAct.class).setup().get();
		waitFor("first tab's tiles", () -> tileTitles(classic).size() == 9);
		// DOWN from the first tab to the last, the long series (category 5)
		int last = server.categories().size() - 1;
		for (int i = 0; i < last; i++) {
			press(classic, KeyEvent.KEYCODE_DPAD_DOWN);
		}
		assertTrue(((ViewGroup) classic.findViewById(R.id.classic_left_tabs_all)).getChildAt(last).hasFocus());
		List<String> songs = titles("5");
		// Waiting for the exact first nine titles, not just a count of nine, skips the first tab's
		// tiles that are still on screen while the series loads.
		waitFor("the series' tiles", () -> tileTitles(classic).equals(songs.subList(0, 9)));
		// The total comes from the whole series on the server, so it is right from page 1 even
		// though only 90 songs are loaded at first.
		String pages = "/" + (songs.size() + 8) / 9 + "页";
		assertEquals("1" + pages, pageNum(classic));

		// page 9 leaves less than two pages of the 90 loaded: the next 90 are asked for
		String next = "api.vendor.example/songs/list?category_id=5&count=90&page=2&tag=medley";
		press(classic, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Turning from page 2 through 9, the counter must move by one on every turn.
		for (int page = 2; page <= 9; page++) {
			turnPage(classic);
			assertEquals(page + pages, pageNum(classic));
		}
		waitFor("the next 90 asked", () -> server.requests().contains(next));
		// Requiring the adapter to hold every song of the series after this second batch means the
		// series has no more than 180 songs.
		waitFor("the next 90 appended", () -> classic.pageAdapter.getCount() == songs.size());
		turnPage(classic);
		turnPage(classic);
		assertEquals("11" + pages, pageNum(classic));
		// Page 11 is the second page of the second batch's songs, so its tiles are songs 90 to 98
		// only if the batch was appended in order.
		assertEquals(songs.subList(90, 99), tileTitles(classic));
		// The later page turns must not ask for the same batch again.
		assertEquals(1, server.requests().stream().filter(next::equals).count());
	}

	@Test
	public void listRequesterGivesTheServersPageThenItsCacheAsksNoPageTwiceAndAppendsPageTwo() {
		Map cat = server.categories().get(0);
		CategoryBean tab = new CategoryBean();
		tab.setName((String) cat.get("name"));
		tab.setAttributes(new HashMap((Map) cat.get("attributes")));
		List<Object[]> got = new ArrayList<Object[]>();
		// The listener keeps the result code and the list of each callback, in the order they
		// arrive.
		ListLoadListener listener = (code, bean, page, list) -> got.add(new Object[] {code, list});
		ListRequester requester = ListRequester.getInstance();
		// Clears the recorded hits so the final list of requests holds only this test's.
		server.clearHits();

		assertFalse(requester.loadList(tab, 1, listener));
		// A second ask while page 1 is still in flight also returns false but adds neither a
		// request nor a callback, as the request list and the callback count of three show later.
		assertFalse(requester.loadList(tab, 1, listener));
		waitFor("page 1", () -> !got.isEmpty());
		VideoListBean list = (VideoListBean) got.get(0)[1];
		List<String> songs = titles((String) tab.getAttributes().get("category_id"));
		List<String> served = new ArrayList<String>();
		for (Object v : list.getItems()) {
			served.add(((VideoBean) v).getTitle());
		}
		assertEquals(songs, served);
		assertEquals(songs.size(), list.getTotal());
		// Code 2 marks a list that came from the network.
		assertEquals(2, got.get(0)[0]);

		// Now page 1 is cached: true is returned and the callback, code 1, arrives before this
		// call returns, with no wait needed.
		assertTrue(requester.loadList(tab, 1, listener));
		assertEquals(1, got.get(1)[0]);
		assertSame(list, got.get(1)[1]);

		// Page 2 is not cached, so it goes to the network again and false is returned.
		assertFalse(requester.loadList(tab, 2, listener));
		waitFor("page 2", () -> got.size() == 3);
		// Page 2 is appended into the same list object the page 1 callback handed out.
		assertSame(list, got.get(2)[1]);
		// Page one already held all of this category's songs, so the size staying at that count
		// shows page two added nothing new.
		assertEquals(songs.size(), list.getSize());
		assertEquals(Arrays.asList("api.vendor.example/songs/list?category_id=1&count=90&page=1&tag=classic",
				"api.vendor.example/songs/list?category_id=1&count=90&page=2&tag=classic"), server.requests());
	}

	@Test
	public void pageNumberIsOneBasedOverNineTilesAPage() {
		ClassicAct classic = Robolectric.buildActivity(ClassicAct.class).setup().get();
		// Waits for the first tab's own update so it cannot overwrite the values set below.
		waitFor("first tab's page number", () -> pageNum(classic).endsWith("页"));
		// The first argument is a zero-based page index: index 1 of 20 songs reads page 2 of (20 +
		// 8) / 9 = 3.
		classic.updatePageNum(1, 20);
		assertEquals("2/3页", pageNum(classic));
		// Exactly nine songs fill one page; ten need a second.
		classic.updatePageNum(0, 9);
		assertEquals("1/1页", pageNum(classic));
		classic.updatePageNum(0, 10);
		assertEquals("1/2页", pageNum(classic));
	}

	@Test
	public void failedCategoriesAreAskedThreeTimesMoreThenTheScreenCloses() {
		// The server lives for the whole class, so the finally block must undo this failure for
		// the tests after it.
		server.setFailing("/songs/categories", true);
		try {
			server.clearHits();
			ClassicAct classic = Robolectric.buildActivity(ClassicAct.class).setup().get();
			waitFor("screen closed", classic::isFinishing);
			// Four requests: the first one and three retries, after which the screen finishes
			// itself.
			assertEquals(4, server.hits("/songs/categories"));
			// Four toasts in all, one of them the retry message and the last one the plain failure
			// message.
			assertEquals(4, ShadowToast.shownToastCount());
			assertTrue(ShadowToast.showedToast("请求网络失败，正在努力重新请求"));
			assertEquals("请求网络失败", ShadowToast.getTextOfLatestToast());
		} finally {
			server.setFailing("/songs/categories", false);
		}
	}

	@Test
	public void aThumbnailOnDiskIsServedWithoutASecondDownload() {
		// the TV's external storage has room (the disk cache writes nothing below 50 MB free)
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		String url = ContentServer.thumbnailUrl("1001");
		List<Bitmap> loaded = new ArrayList<Bitmap>();
		ImageCallbackHandler handler = new ImageCallbackHandler() {
			@Override
			public void onLoaded(String u, Bitmap bitmap) {
				loaded.add(bitmap);
			}

			@Override
			public void onFailed() {
			}
		};
		server.clearHits();
		// The first load has nothing cached, so null comes back and the bitmap arrives later
		// through the handler.
		assertNull(new ImageLoader(RuntimeEnvironment.getApplication()).loadBitmap(url, handler));
		waitFor("download", () -> loaded.size() == 1);
		// a new loader starts with an empty memory cache, as after a restart
		Bitmap fromDisk = new ImageLoader(RuntimeEnvironment.getApplication()).loadBitmap(url, handler);
		// Comparing width shows the bitmap read back from disk has the downloaded size.
		assertEquals(loaded.get(0).getWidth(), fromDisk.getWidth());
		// One server hit for the file proves the second loader read it from disk.
		assertEquals(1, server.hits("/thumb/1001.png"));
	}

	/** In the grid two DOWNs cross its rows, the third turns the page; then the page's animation runs out. */
	static void turnPage(Activity a) {
		// Assumes focus is on the grid's top row; the repeated calls in the paging test show a
		// page turn leaves it there again.
		for (int i = 0; i < 3; i++) {
			press(a, KeyEvent.KEYCODE_DPAD_DOWN);
		}
		advance(1500);
	}

	static List<String> titles(String categoryId) {
		List<String> out = new ArrayList<String>();
		for (Map s : server.songs()) {
			// Songs link to a category by their category field and keep the server's order, which
			// the tests take as the screen's order.
			if (categoryId.equals(s.get("category"))) {
				out.add((String) s.get("title"));
			}
		}
		return out;
	}

	static String pageNum(ClassicAct a) {
		return ((TextView) a.findViewById(R.id.classic_page_num)).getText().toString();
	}

	/** Titles of the tiles on the grid page now on screen. */
	static List<String> tileTitles(ClassicAct a) {
		List<String> out = new ArrayList<String>();
		// The page view holds more than one page; only the one on screen is counted.
		ViewGroup pages = a.findViewById(R.id.classic_page_view);
		for (int p = 0; p < pages.getChildCount(); p++) {
			ViewGroup page = (ViewGroup) pages.getChildAt(p);
			if (page.isShown()) {
				for (int i = 0; i < page.getChildCount(); i++) {
					View tile = page.getChildAt(i);
					// A last page with fewer than nine songs hides its spare tiles, so hidden
					// tiles are skipped.
					if (tile instanceof VideoPreference && tile.getVisibility() == View.VISIBLE) {
						texts(tile, out);
					}
				}
			}
		}
		return out;
	}

	/**
	 * Depth-first in child order; a TextView gives its text and other leaf views give nothing.
	 */
	static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
