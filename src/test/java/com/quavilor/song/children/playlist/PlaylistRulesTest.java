package com.quavilor.song.children.playlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavilor.song.children.AppTestBase;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.bean.VideoDetailBean;
import com.quavilor.song.children.bean.VideoListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import tvhost.ContentServer;

public class PlaylistRulesTest extends AppTestBase {

	/** n songs titled by their index, as a page of a list of total songs; with ids of the server's catalogue or none. */
	private static VideoListBean songs(int n, int total, boolean ids) {
		VideoListBean list = new VideoListBean();
		for (int i = 0; i < n; i++) {
			VideoBean song = new VideoBean();
			song.setTitle(String.valueOf(i));
			song.setId(ids ? String.valueOf(1001 + i) : null);
			list.addItem(song);
		}
		list.setTotal(total);
		return list;
	}

	@Test
	public void windowOfNineAroundTheSongAndNextPageWhenTenOrFewerRemain() {
		SongPlaylist playlist = new SongPlaylist();
		List<int[]> windows = new ArrayList<int[]>();
		// each window as {index of its first song, size, position of the song in it}
		playlist.setPageListener((window, position) -> windows.add(
				new int[] {Integer.parseInt(window.get(0).getTitle()), window.size(), position}));
		playlist.appendSongs(songs(20, 20, false));
		playlist.playSong(0);
		playlist.playSong(10);
		playlist.playSong(19);
		assertArrayEquals(new int[] {0, 5, 0}, windows.get(0));
		assertArrayEquals(new int[] {6, 9, 4}, windows.get(1));
		assertArrayEquals(new int[] {15, 5, 4}, windows.get(2));

		// auto play: page 1 of 50 of 120 songs has arrived; the next page is asked for at 10 songs left
		SongPlaylist auto = new SongPlaylist();
		List<VideoListBean> pages = new ArrayList<VideoListBean>();
		auto.setSongListener(pages::add);
		new SongsLoadCallback(auto).onSuccess(songs(50, 120, false));
		advance(10);
		server.clearHits();
		auto.playSong(39);
		assertEquals(0, server.hits("/songs/list"));
		// the next page is the first past the server's songs: it comes back empty, is asked three times more, then given up
		int end = (server.songs().size() + 49) / 50 + 1;
		auto.page = end - 1;
		auto.playSong(40);
		waitFor("page past the end given up", () -> pages.size() == 2);
		assertNull(pages.get(1));
		assertEquals(4, server.requests().stream().filter(r -> r.endsWith("/songs/list?count=50&page=" + end)).count());
	}

	@Test
	public void failedClipIsAskedAgainThenGivenUpAfterThreeRetries() throws Exception {
		SongPlaylist playlist = new SongPlaylist();
		List<VideoDetailBean> clips = new ArrayList<VideoDetailBean>();
		playlist.setClipListener(clips::add);
		playlist.appendSongs(songs(9, 9, true));
		server.clearHits();
		server.setFailing("/songs/play", true);
		playlist.playSong(0);
		// the failure is queued for the main looper; the server recovers before the retry
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			Thread.sleep(10);
		}
		server.setFailing("/songs/play", false);
		waitFor("clip after one retry", () -> clips.size() == 1);
		assertEquals(ContentServer.streamUrl("1001"), clips.get(0).getTitle());
		assertEquals(2, server.hits("/songs/play"));

		server.setFailing("/songs/play", true);
		playlist.playSong(1);
		waitFor("clip given up", () -> clips.size() == 2);
		server.setFailing("/songs/play", false);
		assertNull(clips.get(1));
		assertEquals(2 + 4, server.hits("/songs/play"));
		assertEquals(0, server.hits("/songs/list"));
	}
}
