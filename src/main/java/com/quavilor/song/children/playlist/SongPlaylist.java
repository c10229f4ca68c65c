/*
 * Keeps a growing list of songs loaded through HttpTaskManager at 50 per page, and plays songs by
 * position. loadNextPage sends a page request whose result SongsLoadCallback queues on the
 * PlaylistHandler, which appends the items, sets reachedEnd and retries failures. playSong reports
 * a window of neighbouring songs, requests the clip detail through ClipsLoadCallback, and fetches
 * another page when the position nears the end of the list. The handler reads and writes the
 * package-private fields directly, so songs, page, total, loading and reachedEnd are state shared
 * with it.
 */
package com.quavilor.song.children.playlist;

import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.j.HttpTaskManager;
import com.quavilor.song.children.request.PlayParams;
import com.quavilor.song.children.request.VideoListRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class SongPlaylist {
	/**
	 * Created lazily by getInstance, although the public constructor also allows separate
	 * instances.
	 */
	private static SongPlaylist instance = null;

	SongListListener songListener = null;
	private PageListListener pageListener = null;
	ClipListener clipListener = null;

	/**
	 * Total reported by the latest page; PlaylistHandler compares it with page * 50.
	 */
	int total;
	LinkedList songs;
	PlaylistHandler handler;
	/** The last clip request, sent again by the handler when it fails. */
	PlayParams clipParams;
	/**
	 * 1-based number of the page to request. playSong increments it before calling loadNextPage,
	 * and a retry resends the current value.
	 */
	int page;

	/**
	 * Set only by appendSongs. Once it is true, playSong stops fetching further pages.
	 */
	private boolean listLoaded = false;
	/**
	 * Set when a page request is sent and cleared by SongsLoadCallback, so only one page request
	 * runs at a time.
	 */
	boolean loading = false;
	boolean reachedEnd = false;

	public SongPlaylist() {
		songs = new LinkedList();
		// The same instance is passed as both target and owner.
		handler = new PlaylistHandler(this, this);
		page = 1;
	}

	public static SongPlaylist getInstance() {
		if (instance == null) {
			instance = new SongPlaylist();
		}

		return instance;
	}

	/**
	 * Requests 50 songs of the current page unless a request is already loading or the end was
	 * reached.
	 */
	public final void loadNextPage() {
		if (!loading && !reachedEnd) {
			VideoListRequest params = new VideoListRequest();
			params.put("count", String.valueOf(50));
			params.put("page", String.valueOf(page));
			HttpTaskManager.getInstance().loadInBackground(
					new SongsLoadCallback(this), params, true);
			loading = true;
		}
	}

	/**
	 * Adds items directly, without going through the handler; a null argument throws
	 * NullPointerException.
	 */
	public final void appendSongs(VideoListBean songs) {
		for (int i = 0; i < songs.getItems().size(); i++) {
			this.songs.add(songs.getItems().get(i));
		}
		listLoaded = true;
	}

	/**
	 * Returns false for an out-of-range position or a null entry. Otherwise it reports the song
	 * window, starts the clip request, may prefetch the next page, and returns true before any
	 * clip arrives.
	 */
	public final boolean playSong(int position) {
		VideoBean song = null;
		if (position < 0) {
			return false;
		} else if (position > songs.size() - 1) {
			return false;
		} else {
			song = (VideoBean) songs.get(position);
		}

		if (song == null) {
			return false;
		}

		if (pageListener != null) {
			pageListener.onPageLoaded(getSongWindow(position), 
					getSongWindow(position).indexOf(song));
		}

		// A song without an id gets an immediate null from clipListener instead of a request.
		if (song != null && song.getId() != null) {
			PlayParams params = new PlayParams();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("playlink_id", song.getId());
			paramsMap.put("platform", "android");
			paramsMap.put("source", "android_children_songs");

			params.setParams(paramsMap);
			clipParams = params;
			HttpTaskManager.getInstance().loadInBackground(
					new ClipsLoadCallback(this), params, false);
		} else {
			if (clipListener != null) {
				clipListener.onClipLoaded(null);
			}
		}

		// Prefetches once 10 or fewer songs remain from this position: with 50 songs loaded,
		// playing position 40 or later triggers it.
		if (!listLoaded && songs.size() - position <= 10) {
			page++;
			loadNextPage();
		}

		return true;
	}

	/**
	 * Finds the song with indexOf, so equals decides the match and the first equal entry wins.
	 * Returns -1 when the song is absent or cannot be played.
	 */
	public final int selectSongItem(VideoBean song) {
		int position = this.songs.indexOf(song);
		if (position == -1) {
			return -1;
		}

		if (!playSong(position)) {
			return -1;
		}

		return position;
	}

	/**
	 * Covers up to four songs before and four after the position, clipped to the list. With 20
	 * songs, position 10 gives 6 to 14, position 2 gives 0 to 6, and position 17 gives 13 to 19.
	 */
	private List getSongWindow(int position) {
		int lowerBound = position > 4 ? position - 4 : 0;
		int upperBound = songs.size() - position > 5 ? position + 4
				: songs.size() - 1;
		return songs.subList(lowerBound, upperBound + 1);
	}

	/**
	 * Drops queued handler messages, but keeps loading, clipParams and the listeners. A request
	 * already in flight still posts its result afterwards.
	 */
	public final void reset() {
		songs.clear();
		page = 1;
		total = 0;
		reachedEnd = false;
		listLoaded = false;
		handler.removeCallbacksAndMessages(null);
	}

	public final void setPageListener(PageListListener listener) {
		pageListener = listener;
	}

	public final void setSongListener(SongListListener listener) {
		songListener = listener;
	}

	public final void setClipListener(ClipListener listener) {
		clipListener = listener;
	}
}
