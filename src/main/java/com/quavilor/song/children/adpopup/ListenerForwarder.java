/*
 * Turns the file-list request's callbacks into DownloadHandler messages, 1 carrying the result and
 * 2 for failure, so both are handled on that handler's thread.
 */
package com.quavilor.song.children.adpopup;

import com.quavilor.song.children.j.ResultListener;

final class ListenerForwarder implements ResultListener {
	private final DownloadHandler handler;

	ListenerForwarder(DownloadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(String error) {
		this.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onSuccess(Object obj) {
		this.handler.sendMessage(this.handler.obtainMessage(1, obj));
	}

}
