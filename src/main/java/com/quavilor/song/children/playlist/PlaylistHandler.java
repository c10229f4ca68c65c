/*
 * Processes the messages that SongsLoadCallback and ClipsLoadCallback queue for a SongPlaylist.
 * Messages 1 and 2 are a song-page result and failure, and messages 3 and 4 are a clip result and
 * failure. Successful pages are appended to the owner's songs. Failures are retried up to three
 * times before a listener receives null. One retryCount serves both kinds of request.
 */
package com.quavilor.song.children.playlist;

import android.os.Message;

import com.quavilor.song.children.bean.VideoDetailBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.i.WeakHandler;
import com.quavilor.song.children.j.HttpTaskManager;

final class PlaylistHandler extends WeakHandler {

	private SongPlaylist owner;

	private int retryCount = 0;

	public PlaylistHandler(SongPlaylist target, SongPlaylist owner) {
		super(target);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages are dropped once target.get() returns null.
		SongPlaylist target = (SongPlaylist) this.target.get();

		if (target == null) {
			return;
		}

		switch (msg.what) {
		case 1:
			VideoListBean songs = (VideoListBean) msg.obj;
			if (songs != null && songs.getItems().size() != 0) {
				retryCount = 0;
				this.owner.total = songs.getTotal();
				this.owner.songs.addAll(songs.getItems());
				// With 50 songs per page, reachedEnd is set once the pages loaded exceed total.
				// For total 120, this happens at page 3 (150 > 120) but not at page 2 (100).
				if (this.owner.page * 50 > this.owner.total) {
					this.owner.reachedEnd = true;
				}
				if (this.owner.songListener != null) {
					this.owner.songListener.onSongListLoaded(songs);
				}
			} else {
				// An empty page is handled as a page failure, message 2.
				sendEmptyMessage(2);
			}

			break;
		case 2:
			// The count goes 1, 2, 3 over three retries, and the fourth failure finds 3 and
			// reports null instead.
			if (retryCount == 3) {
				if (this.owner.songListener != null) {
					this.owner.songListener.onSongListLoaded(null);
				}
			} else {
				retryCount++;
				// Retries the same page, since page is not incremented here. loadNextPage does
				// nothing while loading or reachedEnd is set.
				this.owner.loadNextPage();
			}

			break;
		case 3:
			// Any clip result resets the count before the result is checked.
			retryCount = 0;
			VideoDetailBean clip = (VideoDetailBean) msg.obj;
			// A clip that arrives with no ClipListener set is handled as a failure and requested
			// again.
			if (clip == null || this.owner.clipListener == null) {
				sendEmptyMessage(4);
			} else {
				this.owner.clipListener.onClipLoaded(clip);
			}

			break;
		case 4:
			// Same three-retry limit as page loads, using the shared counter.
			if (retryCount == 3) {
				if (this.owner.clipListener != null) {
					this.owner.clipListener.onClipLoaded(null);
				}
			} else {
				retryCount++;
				// The same clip request is sent again.
				HttpTaskManager.getInstance().loadInBackground(new ClipsLoadCallback(this.owner), this.owner.clipParams, false);
			}

			break;
		default:
			break;
		}
	}
}
