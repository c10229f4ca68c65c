/*
 * A SurfaceView that plays one video source at a time through a VideoPlayer engine taken from
 * MediaPlayerEngineFactory. setDataSource releases the old source, clears the per-source fields
 * and pending handler messages, then queues message 1 on VideoMessageHandler. initMediaPlayer
 * resets the engine, gives it the stored path (with a User-Agent header when one was set) and
 * attaches the listener objects declared at the end. Playback calls check isInPlaybackState first,
 * so they do nothing while errorOccurred is set or the engine is outside states 2 to 4. Events
 * reach the host through notifyPlayerEvent and the VideoSizeCallback set by
 * setPlayerEventListener.
 */
package com.quavilor.song.children.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.quavilor.song.children.app.BaseApplication;
import com.quavilor.song.children.player.BufferingListener;
import com.quavilor.song.children.player.CompletionListener;
import com.quavilor.song.children.player.ErrorListener;
import com.quavilor.song.children.player.InfoListener;
import com.quavilor.song.children.player.MediaPlayerEngineFactory;
import com.quavilor.song.children.player.PreparedListener;
import com.quavilor.song.children.player.SeekCompleteListener;
import com.quavilor.song.children.player.VideoPlayer;
import com.quavilor.song.children.player.VideoSizeListener;

import java.util.HashMap;
import java.util.Map;

public class CustomerVideoView extends SurfaceView {
	static String TAG = "CustomerVideoView.videoplayer";
	Object lock = null;
	/**
	 * Size of the current video, zeroed for each new source; while either is 0,
	 * changeVideoSize(false) falls back to filling the surface.
	 */
	int mVideoWidth;
	int mVideoHeight;
	/**
	 * Size the surface may use; while either is 0, changeVideoSize returns without touching the
	 * layout.
	 */
	int mSurfaceWidth;
	int mSurfaceHeight;
	boolean surfaceReady = false;
	boolean errorOccurred = false;
	/**
	 * Set by release() whenever an engine exists, and set back to false by setDataSource after its
	 * own release() call.
	 */
	boolean released = false;
	private boolean pauseRequested = false; // 是否请求过暂停标志(pause()置位, start()及新数据源清除)

	/**
	 * Empty or null means initMediaPlayer passes the bare path with no request headers.
	 */
	String userAgent;
	boolean fullSize = true;

	private VideoPlayer mediaPlayer;
	private boolean looping = false;
	/**
	 * Messages 1 and 4 are the ones this class sends or removes; setDataSource drops every pending
	 * message before queueing 1.
	 */
	Handler handler = new VideoMessageHandler(this);
	/**
	 * Last position seen by isTimeUnderBuffer; it is -1 after each new source, so a first poll at
	 * any position other than -1 reports no stall.
	 */
	int lastPosition = -1;
	boolean bufferingReported = false;

	String videoPath;
	private VideoSizeCallback mCallBack;

	public CustomerVideoView(Context context) {
		super(context);

		initView(context);
	}

	public CustomerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomerVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);

		event.setClassName(CustomerVideoView.class.getName());
	}

	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityNodeInfo(
			AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(CustomerVideoView.class.getName());
	}

	/**
	 * Runs from every constructor after the field initializers, so surfaceCallback and the
	 * listener fields already exist here; the engine is fetched only if none is held yet, and is
	 * released before any source is set.
	 */
	private void initView(Context ctx) {
		Log.i(TAG, "initVideoView ... in");
		getHolder().addCallback(surfaceCallback);

		this.requestFocus();
		if (lock == null) {
			lock = new Object();
		}
		if (this.mediaPlayer == null) {
			mediaPlayer = MediaPlayerEngineFactory.getInstance().getEngine();
		}
		mediaPlayer.release();
	}

	public void setVideoPath(String path) {
		setVideoPathWithAgent(path, "");
	}

	public final void setVideoPathWithAgent(String path, String ua) {
		setDataSource(path, ua, false);
	}

	/**
	 * A null or empty path loads nothing and only reports event 0 with extra 0 to the callback.
	 * Otherwise the old source is released before the new one is stored, and every per-source
	 * field is cleared.
	 */
	public final void setDataSource(String path, String ua, boolean isFullScreen) {
		Log.i(TAG, "initData ... in");
		if (!TextUtils.isEmpty(path)) {
			// The new path is stored first; release() does not touch videoPath, so initMediaPlayer
			// later reads this value.
			this.videoPath = path;
			// Releasing first detaches the old listeners, so the engine holds none of this view's
			// callbacks while the fields below are cleared.
			release();
			mediaPlayer.setDisplay(this);
			this.userAgent = ua;
			this.fullSize = isFullScreen;
			this.mVideoWidth = 0;
			this.mVideoHeight = 0;
			this.lastPosition = -1;
			this.errorOccurred = false;
			this.released = false;
			bufferingReported = false;
			pauseRequested = false;
			if (handler != null) {
				// Dropping all queued messages keeps work scheduled for the previous source from
				// running against the new one.
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessage(1);
			}
		} else {
			notifyPlayerEvent(0, 0);
		}
	}

	public final boolean initMediaPlayer() {
		Log.i(TAG, "initMediaPlayer ... in");
		mediaPlayer.reset();
		mediaPlayer.setStreamType(AudioManager.STREAM_MUSIC);
		try {
			// Example: setVideoPath(url) passes an empty agent, so the else branch hands the
			// string to the engine; setVideoPathWithAgent(url, ua) with a non-empty ua parses url
			// into a Uri and sends it with a one-entry User-Agent header map and the application
			// context.
			if (!TextUtils.isEmpty(userAgent)) {
				Log.i(TAG, "initMediaPlayer, set User-Agent DataSource , source = " + this.videoPath);
				Map<String, String> headers = new HashMap<String, String>();
				Uri uri = Uri.parse(videoPath);
				headers.put("User-Agent", userAgent);
				mediaPlayer.setDataSource(BaseApplication.getInstance(), uri, headers);
			} else {
				Log.i(TAG, "initMediaPlayer, source = " + this.videoPath);
				mediaPlayer.setDataSource(videoPath);
			}
			Log.i(TAG, " setMediaPlayListeners in");
			if (mediaPlayer != null) {
				mediaPlayer.setBufferingListener(bufferingListener);
				mediaPlayer.setPreparedListener(preparedListener);
				mediaPlayer.setInfoListener(infoListener);
				mediaPlayer.setCompletionListener(completionListener);
				mediaPlayer.setErrorListener(errorListener);
				mediaPlayer.setVideoSizeListener(videoSizeListener);
				mediaPlayer.setSeekListener(seekListener);
			}
			// Requests a new layout pass and a redraw once the source and listeners are in place.
			requestLayout();
			invalidate();
			return true;
		} catch (IllegalArgumentException ex) {
			Log.e(TAG, "Unable to open content: " + videoPath, ex);
		}
		return false;
	}

	/**
	 * Sets the view's layout size: true fills the whole surface, while false scales the video to
	 * fit inside it and keeps its aspect ratio. Example: a 1920x1080 surface and a 640x480 video
	 * give scaleW 3.0, scaleH 2.25 and scale 2.25, so the view becomes 1440x1080.
	 */
	public final void changeVideoSize(boolean isFullScreen) {
		Log.i(TAG, "changeVideoSize ... in,mSurfaceWidth=" + mSurfaceWidth + ",mSurfaceHeight=" + mSurfaceHeight);
		// With no surface size yet, nothing changes, including fullSize.
		if (mSurfaceWidth == 0 || mSurfaceHeight == 0) {
			return;
		}
		if (isFullScreen) {
			// invalid values and full values
			if (mSurfaceWidth > 0 && mSurfaceHeight > 0) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				lp.height = mSurfaceHeight;
				lp.width = mSurfaceWidth;
				setLayoutParams(lp);
				fullSize = true;
				Log.i(TAG, "changeVideoSize ... set full size");
			}
		} else {
			Log.i(TAG, "changeVideoSize ... standard size,mVideoWidth=" + mVideoWidth + ",mVideoHeight=" + mVideoHeight);
			// An unknown video size falls back to the full-surface branch, which then sets
			// fullSize to true.
			if (mVideoWidth == 0 || mVideoHeight == 0) {
				changeVideoSize(true);
				return;
			}
			// Taking the smaller factor keeps both sides within the surface; the int casts
			// truncate, so a side can come out a pixel short.
			float scaleW = (float) mSurfaceWidth / (float) mVideoWidth;
			float scaleH = (float) mSurfaceHeight / (float) mVideoHeight;
			float scale = Math.min(scaleW, scaleH);
			int newWidth = (int) ((float) mVideoWidth * scale);
			int newHeight = (int) ((float) mVideoHeight * scale);
			if (newWidth > 0 && newHeight > 0) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				lp.height = newHeight;
				lp.width = newWidth;
				setLayoutParams(lp);
			}
			// Set even when the truncated size came out 0 and the layout was left as it was.
			fullSize = false;
		}
	}

	/**
	 * Counterpart of the listener setup in initMediaPlayer; reset() and release() call it so the
	 * engine holds none of this view's listeners while it is stopped or released.
	 */
	private void clearMediaPlayListeners() {
		Log.i(TAG, " clearMediaPlayListeners in");
		if (mediaPlayer != null) {
			mediaPlayer.setBufferingListener(null);
			mediaPlayer.setPreparedListener(null);
			mediaPlayer.setInfoListener(null);
			mediaPlayer.setCompletionListener(null);
			mediaPlayer.setErrorListener(null);
			mediaPlayer.setVideoSizeListener(null);
			mediaPlayer.setSeekListener(null);
		}
	}

	/**
	 * reset at the same time, reset meadiaplayer and clear something.
	 */
	public final void reset() {
		Log.i(TAG, "reset ... in");
		if (mediaPlayer != null) {
			if (mediaPlayer.getState() != 0 || mediaPlayer.getState() != 7) {
				clearMediaPlayListeners();
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
			}
		}
		if (handler != null) {
			// Message 4 is queued by start(); it is removed here and in release() so it does not
			// outlive playback.
			handler.removeMessages(4);
		}
		Log.i(TAG, "reset ... over");
	}

	/**
	 * Clears pauseRequested in every case. The engine is started and message 4 queued only in a
	 * playable state.
	 */
	public final void start() {
		pauseRequested = false;
		if (isInPlaybackState()) {
			mediaPlayer.start();
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Unlike start(), this leaves pauseRequested as it is and queues no message 4.
	 */
	public final void replay() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			// Reports event 2 with extra 0 to the callback after restarting.
			notifyPlayerEvent(2, 0);
		}
	}

	/**
	 * Also sets pauseRequested, so a source still preparing is paused again once it starts
	 * (needOnPause).
	 */
	public final void pause() {
		pauseRequested = true;
		// The engine is paused only if it is actually playing, so a second pause, or a pause on a
		// source that has not started, never reaches the engine.
		if (isInPlaybackState()) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * True when pause() was called for this source and start() has not been called since.
	 */
	final boolean needOnPause() {
		return pauseRequested;
	}

	/**
	 * Marks the current source as failed: playback calls become no-ops and completion reports an
	 * error.
	 */
	final void setErrorOccur(boolean errorOccur) {
		this.errorOccurred = errorOccur;
	}

	/**
	 * Polled once a second while playing. True when the position has not moved since the last
	 * poll, i.e. playback is stalled waiting for data.
	 */
	final boolean isTimeUnderBuffer(int positionMs) {
		// Example: after setDataSource, polls at 3000 and then 3000 return false and then true; a
		// later poll at 4000 returns false and stores 4000.
		boolean stalled = positionMs == lastPosition;
		lastPosition = positionMs;
		return stalled;
	}

	public final void prepare() {
		// Calls the engine whatever its state or errorOccurred; unlike the playback calls, it is
		// not gated by isInPlaybackState.
		if (mediaPlayer != null) {
			mediaPlayer.prepare();
		}
	}

	public int getState() {
		// -1 means there is no engine; any other value comes from the engine and is one of the
		// states tested by isInPlaybackState and release().
		if (mediaPlayer != null) {
			return mediaPlayer.getState();
		}
		return -1;
	}

	public int getDuration() {
		// Both position getters return 0 outside a playback state rather than asking the engine.
		if (isInPlaybackState()) {
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public void setLooping(boolean looping) {
		// Only the flag is stored here; isLooping reads it back.
		this.looping = looping;
	}

	public final boolean isLooping() {
		return looping;
	}

	public final void release() {
		Log.i(TAG, "release ... in");
		// The engine is released and its listeners are cleared only when its state is not 0;
		// released is set either way, and message 4 is removed as well.
		if (mediaPlayer != null) {
			if (mediaPlayer.getState() != 0) {
				Log.i(TAG, "release ... getState != MediaPlayerEngine.STATE_IDOL");
				clearMediaPlayListeners();
				mediaPlayer.release();
			}
			released = true;
		}
		if (handler != null) {
			handler.removeMessages(4);
		}
		Log.i(TAG, "release ... over");
	}

	/**
	 * True only while errorOccurred is false and the engine reports state 2, 3 or 4. Once
	 * errorOccurred is set, every playback call is a no-op until setDataSource clears it.
	 */
	public final boolean isInPlaybackState() {
		return (!errorOccurred && mediaPlayer != null && (mediaPlayer.getState() == 4
				|| mediaPlayer.getState() == 2 || mediaPlayer.getState() == 3));
	}

	public final boolean isPlaying() {
		// isInPlaybackState is tested first, so the engine is asked only when there is no error
		// and it is in state 2, 3 or 4.
		return (isInPlaybackState() && mediaPlayer.isPlaying());
	}

	/**
	 * Instance initializers run before the constructor bodies, so this is set before initView
	 * registers it with the holder.
	 */
	SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

	/**
	 * base on here to notify play view
	 * 
	 * @param eventCode
	 * @param extra
	 */
	void notifyPlayerEvent(int eventCode, int extra) {
		// Passes eventCode and extra in that order to onPlayerEvent, and does nothing without a
		// callback.
		if (mCallBack != null) {
			Log.i(TAG, "setCallBack, onChanged posi=" + eventCode + ",what=" + extra);
			mCallBack.onPlayerEvent(eventCode, extra);
		}
	}

	/**
	 * Created once per view and reused for every source: initMediaPlayer attaches them, and
	 * clearMediaPlayListeners sets them back to null on the engine.
	 */
	private BufferingListener bufferingListener = new NoOpPlaybackListener(this);
	private PreparedListener preparedListener = new VideoPreparedHandler(this);
	private InfoListener infoListener = new VideoInfoHandler(this);
	private ErrorListener errorListener = new VideoErrorHandler(this);
	private VideoSizeListener videoSizeListener = new VideoSizeChangeHandler(this);
	private SeekCompleteListener seekListener = new NoOpPlayerStateListener(this);
	private CompletionListener completionListener = new VideoCompletionHandler(this);

	public void setPlayerEventListener(VideoSizeCallback callBack) {
		// Replaces any earlier callback; passing null stops notifyPlayerEvent from reporting
		// anything.
		this.mCallBack = callBack;
	}
}
