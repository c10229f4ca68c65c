package com.quavilor.song.children.adpopup;

import android.graphics.Bitmap;

/**
 * Runs on handler's thread, which created AdvDialog, so the ImageView is touched only there.
 */
final class SetImageRunnable implements Runnable {
	private DialogImageThread fetchThread;
	private final Bitmap bitmap;

	SetImageRunnable(DialogImageThread fetchThread, Bitmap bitmap) {
		this.fetchThread = fetchThread;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		this.fetchThread.owner.iconView.setImageBitmap(this.bitmap);
	}
}
