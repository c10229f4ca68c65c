/*
 * Wraps one Android MediaPlayer, registers itself for all seven of its callbacks, and forwards
 * prepared, completion, error, info and video-size events to optional listeners. It also keeps an
 * integer state that the control methods and some callbacks set. Callers set a data source, call
 * prepare to start asynchronous preparation, and call start once onPrepared fires. release frees
 * the current MediaPlayer and builds a fresh one, so the same VideoPlayer can be reused. A
 * SurfaceCallback attached to the chosen SurfaceView reattaches the display to whichever
 * MediaPlayer the player field holds.
 */
package com.quavilor.song.children.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Map;

public final class VideoPlayer implements 
MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
PlayerStateProvider {
	/**
	 * Replaced with a new instance by release. SurfaceCallback reads this field directly, so it
	 * always targets the current player.
	 */
	protected MediaPlayer player = null;
	/**
	 * Set to 0 by createPlayer, 1 by prepare, 2 by onPrepared, 3 by start, 4 by pause, 5 by stop
	 * and onCompletion, and 7 by reset. release sets 6, but createPlayer then resets it to 0.
	 */
	private int state = 0;
	/**
	 * One callback object, added to and removed from whichever SurfaceView setDisplay attaches.
	 */
	private SurfaceHolder.Callback surfaceCallback = null;
	private SurfaceView surfaceView = null;

	private PreparedListener preparedListener = null;
	private CompletionListener completionListener = null;
	private BufferingListener bufferingListener = null;
	private SeekCompleteListener seekListener = null;
	private VideoSizeListener videoSizeListener = null;
	private ErrorListener errorListener = null;
	private InfoListener infoListener = null;

	public VideoPlayer() {
		surfaceCallback = new SurfaceCallback(this);
		player = createPlayer();
	}

	private MediaPlayer createPlayer() {
		state = 0;
		MediaPlayer player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnVideoSizeChangedListener(this);
		return player;
	}

	/**
	 * A null surface detaches the current view's callback and clears the display. A new surface
	 * moves the callback from the old view to the new one. Any non-null surface, including the one
	 * already attached, has its holder passed to the player again. Display errors are printed and
	 * not rethrown.
	 */
	public final void setDisplay(SurfaceView surface) {
		if (surface == null) {
			if (surfaceView != null) {
				surfaceView.getHolder().removeCallback(surfaceCallback);
				surfaceView = null;
				try {
					player.setDisplay(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (surfaceView != surface){
			if (surfaceView != null) {
				surfaceView.getHolder().removeCallback(surfaceCallback);
			}
			surface.getHolder().addCallback(surfaceCallback);
			surfaceView = surface;
		}
		if (surface != null) {
			try {
				player.setDisplay(surface.getHolder());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Errors reach the caller as an IllegalArgumentException, so it can tell that the source failed.
	 */
	public final void setDataSource(String path) {
		try {
			player.setDataSource(path);
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (SecurityException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalStateException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Wraps failures the same way as the path overload.
	 */
	public final void setDataSource(Context context, Uri uri, Map<String, String> headers) {
		uri.toString();
		try {
			player.setDataSource(context, uri, headers);
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (SecurityException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalStateException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Preparation runs asynchronously. The state becomes 1 even if prepareAsync threw, and moves
	 * to 2 only when onPrepared arrives.
	 */
	public final void prepare() {
		try {
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		state = 1;
	}

	/**
	 * Each control method sets the state before calling MediaPlayer, so the state has already
	 * changed if the call throws.
	 */
	public final void start() {
		state = 3;
		player.start();
	}

	public final void stop() {
		state = 5;
		player.stop();
	}

	public final void pause() {
		state = 4;
		player.pause();
	}

	public final void reset() {
		state = 7;
		player.reset();
	}

	/**
	 * Stops playback if it is running, then releases the old player, printing any release error.
	 * It then builds a fresh player with all listeners registered. The new player has no data
	 * source or display until they are set again, and getState then returns 0.
	 */
	public final void release() {
		state = 6;
		if(player.isPlaying()) {
			player.stop();
		}
		try {
			player.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		player = createPlayer();
	}

	@Override
	public final int getState() {
		return this.state;
	}

	public final int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public final int getDuration() {
		return player.getDuration();
	}

	public final boolean isPlaying() {
		return player.isPlaying();
	}

	public final void setStreamType(int streamType) {
		// The argument is ignored. The stream is always AudioManager.STREAM_MUSIC.
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public final void setPreparedListener(PreparedListener listener) {
		preparedListener = listener;
	}

	public final void setCompletionListener(CompletionListener listener) {
		completionListener = listener;
	}

	public final void setBufferingListener(BufferingListener listener) {
		bufferingListener = listener;
	}

	public final void setSeekListener(SeekCompleteListener listener) {
		seekListener = listener;
	}

	public final void setVideoSizeListener(VideoSizeListener listener) {
		videoSizeListener = listener;
	}

	public final void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	public final void setInfoListener(InfoListener listener) {
		infoListener = listener;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		state = 2;
		if (preparedListener != null) {
			preparedListener.onPrepared();
		}
	}

	/**
	 * Uses the same state value as stop.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		state = 5;
		if (completionListener != null) {
			completionListener.onComplete();
		}
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (bufferingListener != null) {
		}
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		if (seekListener != null) {
		}
	}

	/**
	 * Returns the listener's answer, or false when none is set. A false return makes MediaPlayer
	 * go on to call onCompletion.
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		if (errorListener != null) {
			return errorListener.onError(this, what, extra);
		}
		return false;
	}

	/**
	 * Returns false when no InfoListener is set.
	 */
	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (infoListener != null) {
			return infoListener.onInfo(what, extra);
		}
		return false;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (videoSizeListener != null) {
			videoSizeListener.onVideoSizeChanged(width, height);
		}
	}
}
