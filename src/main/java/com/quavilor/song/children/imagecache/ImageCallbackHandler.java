/*
 * Delivers image results on the handler's own thread: the notify methods post a ResultRunnable, so
 * a null loaded bitmap also ends in onFailed.
 */
package com.quavilor.song.children.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;

public abstract class ImageCallbackHandler extends Handler {

	public abstract void onLoaded(String url, Bitmap bitmap);

	public abstract void onFailed();

	public final void notifyLoaded(String url, Bitmap bitmap) {
		post(new ResultRunnable(this, url, bitmap));
	}

	public final void notifyFailed(String url, String error) {
		post(new ResultRunnable(this, url, error));
	}

}
