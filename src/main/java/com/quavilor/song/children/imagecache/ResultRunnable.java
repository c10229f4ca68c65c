/*
 * Carries one image result to an ImageCallbackHandler. run calls onLoaded when a bitmap is present
 * and onFailed otherwise, which covers both the error constructor and a null bitmap.
 */
package com.quavilor.song.children.imagecache;

import android.graphics.Bitmap;

final class ResultRunnable implements Runnable {
	private Bitmap bitmap;
	private String errorMessage;
	private ImageCallbackHandler handler;
	private String url;

	public ResultRunnable(ImageCallbackHandler handler, String url, String error) {
		this.handler = handler;
		this.url = url;
		this.errorMessage = error;
	}

	public ResultRunnable(ImageCallbackHandler handler, String url, Bitmap bitmap) {
		this.handler = handler;
		this.url = url;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		if (this.bitmap != null) {
			this.handler.onLoaded(this.url, this.bitmap);
			return;
		}
		this.handler.onFailed();
	}
}
