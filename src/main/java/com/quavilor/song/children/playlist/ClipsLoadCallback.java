/*
 * Forwards a clip request's result to the owner's PlaylistHandler, as message 3 with the result
 * object or as message 4 on failure; retries and listener calls happen there.
 */
package com.quavilor.song.children.playlist;

import com.quavilor.song.children.j.ResultListener;

final class ClipsLoadCallback implements ResultListener {
	private SongPlaylist owner;

	ClipsLoadCallback(SongPlaylist owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object obj) {
		owner.handler.sendMessage(owner.handler.obtainMessage(3, obj));
	}

	@Override
	public final void onFailure(String error) {
		owner.handler.sendEmptyMessage(4);
	}
}
