/*
 * Attaches the surface holder to VideoPlayer's current MediaPlayer each time the surface is
 * created or changed, so a player rebuilt by release regains the display.
 */
package com.quavilor.song.children.player;

import android.util.Log;
import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
	private VideoPlayer videoPlayer;

	SurfaceCallback(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		Log.i("myLog", "surfaceChanged ... ");
		try {
			videoPlayer.player.setDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		Log.i("myLog", "surfaceCreated ... ");
		try {
			videoPlayer.player.setDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("myLog", "surfaceDestroyed ... ");
	}
}
