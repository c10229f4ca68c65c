package com.quavilor.song.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.database.CollectionDao;
import com.quavilor.song.children.playlist.SongPlaylist;
import com.quavilor.song.children.request.VideoListRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tvhost.ContentServer;

@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class PlayerTest extends AppTestBase {

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() {
		// The playlist is an app singleton that outlives each test's activity.
		SongPlaylist.getInstance().reset();
		// So is the favourites database: start with no favourites.
		CollectionDao dao = new CollectionDao();
		for (Object o : dao.getAll()) {
			dao.removeById(((VideoBean) o).getId());
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** Whether a media player is in that state with the stream of that song. */
	private boolean player(ShadowMediaPlayer.State state, String id) {
		for (ShadowMediaPlayer p : players) {
			if (p.getState() == state && DataSource.toDataSource(ContentServer.streamUrl(id)).equals(p.getDataSource())) {
				return true;
			}
		}
		return false;
	}

	/** A page of the server's song list, parsed as the list screens parse it. */
	static VideoListBean page(String query) throws Exception {
		try (InputStream in = new URL("http://api.vendor.example/songs/list?" + query).openStream()) {
			return (VideoListBean) new VideoListRequest().getValue(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The intent a list screen sends for the song at index of a category's first nine. */
	private static Intent fromList(String category, int index) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildrenSongPlayAct.class);
		intent.putExtra("import_song_list", page("count=9&page=1&category_id=" + category));
		intent.putExtra("import_song_index", index);
		return intent;
	}

	/** Creates the video surface, as a display does once the window is shown. */
	private static ChildrenSongPlayAct shown(ChildrenSongPlayAct act) {
		SurfaceHolder holder = act.videoView.getHolder();
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(shadowOf(act.videoView).getFakeSurfaceHolder().getCallbacks())) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, PixelFormat.RGBX_8888, act.videoView.getWidth(), act.videoView.getHeight());
		}
		return act;
	}

	/** A key press, then 100 ms of the work it set off. */
	private static void key(ChildrenSongPlayAct act, int code) {
		press(act, code);
		advance(100);
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	@Test
	public void songFromListPlaysThenNextThenReportsCompletion() throws Exception {
		ChildrenSongPlayAct act = shown(Robolectric.buildActivity(ChildrenSongPlayAct.class, fromList("1", 2)).setup().get());
		waitFor("third song playing", () -> player(ShadowMediaPlayer.State.STARTED, "1003"));
		key(act, KeyEvent.KEYCODE_DPAD_DOWN);
		waitFor("fourth song playing", () -> player(ShadowMediaPlayer.State.STARTED, "1004"));
		advance(server.durationMs("1004"));
		waitFor("statistic reported", () -> server.requests().contains("stats.vendor.example/hit?id=1004"));
		waitFor("fifth song playing", () -> player(ShadowMediaPlayer.State.STARTED, "1005"));
	}

	@Test
	public void autoPlayFetchesFirstPageAndPlaysFirstSong() throws Exception {
		HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
		home.findViewById(R.id.home_auto_play_sitv).performClick();
		ChildrenSongPlayAct act;
		server.setHeld("/songs/list", true);
		try {
			act = shown(openNext(home, ChildrenSongPlayAct.class));
		} finally {
			server.setHeld("/songs/list", false);
		}
		// OK while the first page is being handed on: no panel to open, and the page is kept
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertNull(act.songList);
		press(act, KeyEvent.KEYCODE_ENTER);
		waitFor("first song playing", () -> player(ShadowMediaPlayer.State.STARTED, "1001"));
		assertTrue(server.requests().contains("api.vendor.example/songs/list?count=50&page=1"));
	}

	@Test
	public void pausePanelTogglesFavouriteAndLoopKeptForTheNextOpening() throws Exception {
		ChildrenSongPlayAct act = shown(Robolectric.buildActivity(ChildrenSongPlayAct.class, fromList("1", 2)).setup().get());
		waitFor("third song playing", () -> player(ShadowMediaPlayer.State.STARTED, "1003"));
		key(act, KeyEvent.KEYCODE_ENTER);
		assertTrue(act.pausePanel.isShown());
		assertTrue(player(ShadowMediaPlayer.State.PAUSED, "1003"));
		// the strip holds the songs around the third one, the bar its title and the two toggles
		assertEquals("小星星|两只老虎|小燕子|找朋友|丢手绢|拔萝卜|数鸭子|小燕子|收藏|单曲循环|", texts(act.pausePanel));

		CollectionDao dao = new CollectionDao();
		key(act, KeyEvent.KEYCODE_DPAD_DOWN);
		key(act, KeyEvent.KEYCODE_ENTER);
		assertTrue(dao.existsById("1003"));
		assertTrue(texts(act.pausePanel).endsWith("|取消收藏|单曲循环|"));
		key(act, KeyEvent.KEYCODE_ENTER);
		assertFalse(dao.existsById("1003"));
		key(act, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(act, KeyEvent.KEYCODE_ENTER);
		assertTrue(texts(act.pausePanel).endsWith("|收藏|取消循环|"));

		key(act, KeyEvent.KEYCODE_BACK);
		assertFalse(act.pausePanel.isShown());
		assertTrue(player(ShadowMediaPlayer.State.STARTED, "1003"));
		key(act, KeyEvent.KEYCODE_BACK);
		assertTrue(act.isFinishing());

		// opened again from another list: its own song plays, in the loop kept from before
		ChildrenSongPlayAct again = shown(Robolectric.buildActivity(ChildrenSongPlayAct.class, fromList("2", 1)).setup().get());
		waitFor("second song of the other list playing", () -> player(ShadowMediaPlayer.State.STARTED, "1017"));
		assertTrue(again.videoView.isLooping());
		assertTrue(texts(again.pausePanel).endsWith("|取消循环|"));
	}
}
