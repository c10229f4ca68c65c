package com.quavilor.song.children.adpopup;

import android.graphics.Bitmap;

import com.quavilor.song.children.j.a.BitmapDownloader;

/**
 * Downloads the icon off the main thread and posts it to handler. A null bitmap or an error
 * leaves the icon unchanged.
 */
final class DialogImageThread extends Thread {
	AdvDialog owner;
	private final String url;

	DialogImageThread(AdvDialog owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			Bitmap bitmap = new BitmapDownloader().download(this.url);
			if (bitmap != null) {
				owner.handler.post(new SetImageRunnable(this, bitmap));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
