/*
 * Full-screen video player that steps through a song list held by the SongPlaylist singleton.
 * onCreate builds the view stack in code and registers this activity's listeners on the playlist.
 * It then either plays the list passed in the intent at the given index or asks the playlist to
 * load its next page. D-pad up and down move songIndex through playSongAt, which resets the video
 * view and finishes the activity when the playlist refuses the index. Enter opens the pause panel
 * and pauses playback, and Back closes the panel or tears the playlist down. The spinner, black
 * cover and panel change visibility through helper methods that skip redundant setVisibility
 * calls.
 */
package com.quavilor.song.children;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.AppFolders;
import com.quavilor.song.children.analytics.AnalyticsTracker;
import com.quavilor.song.children.bean.VideoDetailBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.playlist.ClipListener;
import com.quavilor.song.children.playlist.PageListListener;
import com.quavilor.song.children.playlist.SongListListener;
import com.quavilor.song.children.playlist.SongPlaylist;
import com.quavilor.song.children.view.CustomerVideoView;
import com.quavilor.song.children.view.LoopChangeListener;
import com.quavilor.song.children.view.RotateView;
import com.quavilor.song.children.view.SongSelectListener;
import com.quavilor.song.children.view.VideoPausePanel;
import com.quavilor.song.children.view.VideoSizeCallback;

public class ChildrenSongPlayAct extends BaseActivity {

	/** 视频播放控件 */
	CustomerVideoView videoView;

	/** 更换歌和暂停面板 */
	VideoPausePanel pausePanel;

	/** 等待加载图标 */
	private RotateView rotateView;

	/** 覆盖在视频上的黑色遮罩 */
	private ImageView coverImage;

	/** 上下文参数 */
	Context context;

	/** 传入的歌曲列表 */
	VideoListBean songList;
	VideoDetailBean currentClip;

	/** 当前播放歌曲下标 */
	int songIndex = 0;
	/** 当前是否已销毁 */
	boolean destroyed = false;
	/** 是否传入了歌曲列表 */
	private boolean hasSongList = false;
	/** 面板是否已打开 */
	boolean panelShown = false;
	/** 手势识别 */
	private GestureDetector gestureDetector;
	private int pendingSeek = 0;
	{
		// Instance initializer: the handler is constructed with this activity before the
		// constructor body and any lifecycle callback run.
		new ChildrenPlayHandler(this);
	}
	int minSwipeDistance = 20;

	/**
	 * Each listener is built at field initialisation with a reference to this activity, so it
	 * exists before onCreate wires it into the detector, video view, panel and playlist.
	 */
	private GestureDetector.OnGestureListener gestureListener = new ChildrenFlingListener(this);
	private SongListListener songListListener = new ChildrenPlaylistLoadListener(this);
	private SongSelectListener selectListener = new ChildrenSongSelectListener(this);
	private LoopChangeListener loopListener = new ChildrenLoopListener(this);
	private ClipListener clipListener = new ChildrenSongInfoListener(this);
	private PageListListener pageListener = new ChildrenPlaylistListener(this);
	private VideoSizeCallback playerEventListener = new ChildrenPlayerEventListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("ChildrenSongs_VideoPlayer", "onCreate in");
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

		// 读取传入的歌曲列表
		Intent fromIntent = getIntent();
		songList = (VideoListBean) fromIntent.getSerializableExtra("import_song_list");
		songIndex = fromIntent.getIntExtra("import_song_index", 0);

		// A list only counts when it has at least one item. An index past the end falls back to
		// the first song, so 5 items with index 7 gives 0; only the upper bound is checked.
		if (songList != null && songList.getItems() != null && songList.getItems().size() > 0) {
			hasSongList = true;
			if (songIndex > songList.getItems().size() - 1) {
				songIndex = 0;
			}
		}

		gestureDetector = new GestureDetector(this, gestureListener);
		// 主view
		RelativeLayout rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
		setContentView(rootLayout);

		// 视频播放
		videoView = new CustomerVideoView(this);
		videoView.setPlayerEventListener(playerEventListener);
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Children of the RelativeLayout are drawn in the order they are added, so the black cover
		// sits over the video, the spinner over the cover and the pause panel on top.
		rootLayout.addView(videoView, videoParams);

		// 遮罩
		coverImage = new ImageView(this);
		coverImage.setBackgroundColor(Color.BLACK);
		rootLayout.addView(coverImage, videoParams);
		// 旋转view
		rotateView = new RotateView(this);
		rotateView.setShowSpeed(true);
		RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rotateParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(rotateView, rotateParams);

		// 列表playlist显示
		pausePanel = new VideoPausePanel(this);
		pausePanel.setOnVideoSelectedListener(selectListener);
		pausePanel.setOnRecycleBtnChangedListener(loopListener);
		rootLayout.addView(pausePanel);

		// Startup state: the panel is hidden, and the spinner and black cover are shown.
		setPanelVisible(false);
		updateViewVisibility(true, true);

		// Listeners are registered before any song is appended or played, so the playlist's
		// callbacks reach this activity.
		SongPlaylist.getInstance().setSongListener(songListListener);
		SongPlaylist.getInstance().setClipListener(clipListener);
		SongPlaylist.getInstance().setPageListener(pageListener);

		if (hasSongList) {
			SongPlaylist.getInstance().appendSongs(songList);
			SongPlaylist.getInstance().playSong(songIndex);
		} else {
			SongPlaylist.getInstance().loadNextPage();
		}
	}

	@Override
	protected void onStart() {
		Log.i("ChildrenSongs_VideoPlayer", "onStart ... in");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i("ChildrenSongs_VideoPlayer", "onResume in");
		super.onResume();

		// A video view in state 4 is replayed on resume; any other state is left as it is.
		if (videoView.getState() == 4) {
			videoView.replay();
		}
	}

	@Override
	protected void onPause() {
		Log.i("ChildrenSongs_VideoPlayer", "onPause in");
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	protected void onStop() {
		Log.i("ChildrenSongs_VideoPlayer", "onStop ... in");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i("ChildrenSongs_VideoPlayer", "onDestroy in");
		super.onDestroy();
		// destroyed is set after BaseActivity has run its own teardown and before the player is
		// released.
		destroyed = true;
		videoView.release();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touch input on the activity goes to the gesture detector, and its result is returned
		// as the consumed flag.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (!isPanelVisible()) {
				// At the first song a toast is shown and the index is left unchanged. Otherwise
				// the index is decremented before playSongAt uses it.
				if (songIndex == 0) {
					AppFolders.showToast(context, getString(R.string.toast_play_already_the_fisrt_song));
				} else {
					playSongAt(--songIndex);
				}
				AnalyticsTracker.getInstance().sendEvent(
						ChildrenSongPlayAct.class.getName(),
						"\u5411\u4e0a\u64ad\u653e\u6309\u94ae\u70b9\u51fb",
						null);
				consumed = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (!isPanelVisible()) {
				// No upper bound is checked here; playSongAt finishes the activity if playSong
				// returns false for the new index.
				playSongAt(++songIndex);
				AnalyticsTracker.getInstance().sendEvent(
						ChildrenSongPlayAct.class.getName(),
						"\u5411\u4e0b\u64ad\u653e\u6309\u94ae\u70b9\u51fb",
						null);
				consumed = true;
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Enter opens the panel only once songList is non-null, pausing playback and moving
			// focus to the panel.
			if (songList != null && !isPanelVisible()) {
				panelShown = true;
				setPanelVisible(true);
				videoView.pause();
				pausePanel.requestFocus();
				consumed = true;
				break;
			}
			// With no list yet and the panel hidden the key is ignored.
			if (!isPanelVisible()) {
				break;
			}
			// 否则按返回键处理
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			// With the panel open, Back closes it and resumes playback. With it closed, the
			// playlist is reset and the player released, and consumed stays false so
			// super.onKeyDown still handles the key.
			if (isPanelVisible()) {
				panelShown = false;
				setPanelVisible(false);
				videoView.start();
				consumed = true;
			} else {
				SongPlaylist.getInstance().reset();
				videoView.release();
			}
			break;
		}

		if (!consumed) {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * 更新视图显示
	 * 
	 * @param rotate
	 *            是否显示加载图标
	 * @param showCover
	 *            是否显示遮罩
	 */
	final void updateViewVisibility(boolean rotate, boolean showCover) {
		// Visibility is only written when it differs from the target, so repeated calls leave the
		// views untouched apart from restarting the spinner.
		if (rotate) {
			if (rotateView.getVisibility() != View.VISIBLE) {
				rotateView.setVisibility(View.VISIBLE);
			} else {
				// 已显示时重新开始加载动画
				rotateView.startLoading();
			}
		} else {
			if (rotateView.getVisibility() != View.GONE) {
				rotateView.setVisibility(View.GONE);
			}
		}

		if (showCover) {
			if (coverImage.getVisibility() != View.VISIBLE) {
				coverImage.setVisibility(View.VISIBLE);
			}
		} else {
			if (coverImage.getVisibility() != View.GONE) {
				coverImage.setVisibility(View.GONE);
			}
		}
	}

	final void setPanelVisible(boolean visible) {
		if (visible) {
			if (pausePanel.getVisibility() != View.VISIBLE) {
				pausePanel.setVisibility(View.VISIBLE);
			}
		} else {
			if (pausePanel.getVisibility() != View.GONE) {
				pausePanel.setVisibility(View.GONE);
			}
		}
	}

	final boolean isPanelVisible() {
		// The panel counts as shown only when VISIBLE; the panelShown field is tracked separately
		// by the key handler.
		return pausePanel.getVisibility() == View.VISIBLE;
	}

	/** 手势翻页所需的最小水平速度(像素/秒) */
	final int getFlingThreshold() {
		// Uses the platform's density-scaled minimum fling velocity for this context.
		return ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
	}

	/**
	 * 边界问题特殊处理：切换下一首需要先重置
	 */
	final void restartVideo() {
		videoView.reset();
		// reset runs first, then the view is hidden and shown again within the same call, so it
		// always ends VISIBLE.
		videoView.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);
	}

	/**
	 * 顺序播放，边界问题特殊处理
	 * 
	 * @param num
	 *            播放的歌曲标识位置
	 */
	final void playSongAt(int num) {
		restartVideo();
		// The player is reset before the playlist is asked for the song. If playSong returns
		// false, the player is released, the playlist reset and the activity finished; otherwise
		// the spinner is shown and the cover removed.
		if (!SongPlaylist.getInstance().playSong(num)) {
			videoView.release();
			SongPlaylist.getInstance().reset();
			finish();
		} else {
			updateViewVisibility(true, false);
		}
	}
}
