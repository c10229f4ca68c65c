/*
 * Turns a page response into message 1, or a failure into message 2, on the owner's
 * PlaylistHandler, then clears the owner's loading flag so loadNextPage can send again.
 */
package com.quavilor.song.children.playlist;

import com.quavilor.song.children.j.ResultListener;

final class SongsLoadCallback implements ResultListener {
	private SongPlaylist owner;

	SongsLoadCallback(SongPlaylist owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object obj) {
		owner.handler.sendMessage(owner.handler.obtainMessage(1, obj));
		owner.loading = false;
	}

	@Override
	public final void onFailure(String error) {
		owner.handler.sendEmptyMessage(2);
		owner.loading = false;
	}
}
