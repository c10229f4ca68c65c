/*
 * Checks the favourites screen, CollectionAct, against songs saved straight into its database
 * through CollectionDao, so the screen reads exactly what each test wrote. The database outlives
 * each test, so it is emptied first. Saved songs come back newest first, nine to a page; tests
 * page with DOWN from the first cell, wait for the slide lock to clear, and check the counter, the
 * shown titles and the intent sent to the player. Saving or removing while the screen is stopped
 * shows whether it reloads on resume.
 */
package com.quavilor.song.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.database.CollectionDao;
import com.quavilor.song.children.view.CollectionPage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tvhost.ContentServer;

/** The favourites screen. */
public class CollectionTest extends AppTestBase {

	/**
	 * Writes go to the same database the screen reads, so what is saved here is what the screen
	 * lists.
	 */
	private final CollectionDao dao = new CollectionDao();

	@Before
	public void emptyCollection() {
		// DatabaseManager keeps its database open across the tests of one JVM
		for (Object o : dao.getAll()) {
			dao.removeById(((VideoBean) o).getId());
		}
	}

	@Test
	public void homeButtonOpensPagesAndPlaysFromThem() throws Exception {
		// Twelve songs make two pages: nine on the first, three on the second.
		List<String> titles = titlesOf(save(12));
		HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
		home.findViewById(R.id.home_collected_songs_sitv).requestFocus();
		press(home, KeyEvent.KEYCODE_DPAD_CENTER);
		CollectionAct act = openNext(home, CollectionAct.class);

		assertEquals("1/2页", indicator(act));
		assertEquals(titles.subList(0, 9), shown(act));
		// The first and last cells show the 160-wide server image only once their downloads have
		// finished.
		waitFor("thumbnails", () -> isServerThumbnail(act, 0) && isServerThumbnail(act, 8));

		// DOWN moves through the rows, then from the last row slides to page 2
		cell(act, 0).requestFocus();
		for (int i = 0; i < 3; i++) {
			press(act, KeyEvent.KEYCODE_DPAD_DOWN);
		}
		// The lock is set as the slide starts, so it is checked right after the third DOWN and
		// then waited on.
		assertTrue("locked while sliding", act.touchLocked);
		waitFor("page 2", () -> !act.touchLocked);
		assertEquals("2/2页", indicator(act));
		assertEquals(titles.subList(9, 12), shown(act));

		press(act, KeyEvent.KEYCODE_DPAD_RIGHT);
		// RIGHT moves from page 2's first cell to its second, which is song 10 of the whole
		// collection counting from zero.
		press(act, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(ChildrenSongPlayAct.class.getName(), intent.getComponent().getClassName());
		List items = ((VideoListBean) intent.getSerializableExtra("import_song_list")).getItems();
		// The player gets the whole collection, newest first, not just the page on screen.
		assertEquals(titles, titlesOf(items));
		assertEquals(10, intent.getIntExtra("import_song_index", -1));
	}

	@Test
	public void emptyOpensAndRemovalShowsOnResume() throws Exception {
		ActivityController<CollectionAct> controller = Robolectric.buildActivity(CollectionAct.class).setup();
		CollectionAct act = controller.get();
		// With no favourites the counter stays empty rather than showing a page count.
		assertEquals("", indicator(act));
		assertEquals(0, shown(act).size());

		controller.pause().stop();
		List<VideoBean> saved = save(10);
		// The songs are saved while the screen is stopped, so they appear only if resuming reloads
		// them.
		controller.restart().resume();
		assertEquals("1/2页", indicator(act));
		cell(act, 0).requestFocus();
		for (int i = 0; i < 3; i++) {
			press(act, KeyEvent.KEYCODE_DPAD_DOWN);
		}
		waitFor("page 2", () -> !act.touchLocked);
		assertEquals(titlesOf(saved.subList(9, 10)), shown(act));

		// the player removes the only song of page 2: back on the screen, page 1 is all there is
		controller.pause().stop();
		dao.removeById(saved.get(9).getId());
		controller.restart().resume();
		// Nine songs left fit on one page, and the screen falls back to it.
		assertEquals("1/1页", indicator(act));
		assertEquals(titlesOf(saved.subList(0, 9)), shown(act));
	}

	/** Saves the first n songs of the server's catalogue, returned newest first. */
	private List<VideoBean> save(int n) throws Exception {
		List<VideoBean> saved = new ArrayList<VideoBean>();
		for (Map s : server.songs().subList(0, n)) {
			VideoBean v = new VideoBean();
			v.setId((String) s.get("id"));
			v.setTitle((String) s.get("title"));
			v.setThumbnail(ContentServer.thumbnailUrl((String) s.get("thumbnail")));
			assertTrue(dao.insert(v));
			// Putting each song at the front makes the returned list newest first, the screen's
			// order.
			saved.add(0, v);
			// collection_time is in ms
			Thread.sleep(2);
		}
		return saved;
	}

	private static List<String> titlesOf(List songs) {
		List<String> out = new ArrayList<String>();
		for (Object o : songs) {
			out.add(((VideoBean) o).getTitle());
		}
		return out;
	}

	private static String indicator(CollectionAct a) {
		return ((TextView) a.findViewById(R.id.id_collection_page_content)).getText().toString();
	}

	private static View cell(CollectionAct a, int i) {
		// The index counts within the page on screen, from 0 to 8.
		return ((CollectionPage) a.pageView.getCurrentView()).getChildAt(i);
	}

	/** Server thumbnails are 160x90; the placeholder cover is not. */
	private static boolean isServerThumbnail(CollectionAct a, int i) {
		ImageView cover = (ImageView) cell(a, i).findViewById(R.id.id_video_preference_image);
		// The placeholder cover is not checked by name; only the width tells it from a server
		// image.
		return cover.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 160;
	}

	private static List<String> shown(CollectionAct a) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < 9; i++) {
			// A page with fewer than nine songs hides its spare cells, so only visible ones are
			// read.
			if (cell(a, i).getVisibility() == View.VISIBLE) {
				out.add(((TextView) cell(a, i).findViewById(R.id.id_video_preference_label)).getText().toString());
			}
		}
		return out;
	}
}
