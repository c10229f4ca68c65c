/*
 * Home screen with three scaling buttons that share one click listener, plus a version label. Each
 * button is bound to its icon, text and layout views and gets the same zoom parameters, typeface
 * and text shadow. The whole tree is then scaled by screen height. Two tasks are posted through
 * separate WeakHandler instances 500 ms after creation, and openClassic starts ClassicAct.
 */
package com.quavilor.song.children;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavilor.song.children.adpopup.ScaleMode;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.i.WeakHandler;
import com.quavilor.song.children.util.AppUtils;
import com.quavilor.song.children.view.img.ScaleImgTextView;

/**
 * 首页面处理
 */
public class HomeAct extends BaseActivity {

	/** 根view */
	private View rootView;
	/** 自动播放按钮 */
	private ScaleImgTextView autoPlayButton;
	/** 经典合集播放按钮 */
	private ScaleImgTextView classicButton;
	/** 收藏歌曲按钮 */
	private ScaleImgTextView collectedButton;
	/** 版本 */
	private TextView versionText;
	/** 点击监听事件 */
	private View.OnClickListener clickListener = new HomeButtonClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);

		rootView = findViewById(R.id.home_root);

		// One typeface from AppUtils is shared by all three button texts and the version label.
		Typeface typeface = AppUtils.getTypeface(this);

		// 自动播放
		autoPlayButton = (ScaleImgTextView) findViewById(R.id.home_auto_play_sitv);
		autoPlayButton.bindViewsWithFocus(R.id.home_auto_play_icon_iv, R.id.home_auto_play_tv, R.id.home_auto_play_llyout);
		autoPlayButton.setZoomAnimations(1.1F, 1.1F, 300L, 200L);
		autoPlayButton.setOnClickListener(clickListener);
		autoPlayButton.setTextViewTypeFace(typeface);
		// Shadow offsets are scaled by screen height so they keep their proportion; 0x70000000 is
		// black with alpha 0x70 out of 0xFF.
		autoPlayButton.setTextShadow(1F, ScreenAdapter.getInstance().scaleHeight(2),
				ScreenAdapter.getInstance().scaleHeight(5), 0x70000000);

		// 经典合集播放
		classicButton = (ScaleImgTextView) findViewById(R.id.home_classic_series_sitv);
		classicButton.bindViewsWithFocus(R.id.home_classic_series_icon_iv, R.id.home_classic_series_tv,
				R.id.home_classic_series_llyout);
		classicButton.setZoomAnimations(1.1F, 1.1F, 300L, 200L);
		classicButton.setOnClickListener(clickListener);
		classicButton.setTextViewTypeFace(typeface);
		classicButton.setTextShadow(1F, ScreenAdapter.getInstance().scaleHeight(2),
				ScreenAdapter.getInstance().scaleHeight(5), 0x70000000);

		// 收藏歌单播放
		collectedButton = (ScaleImgTextView) findViewById(R.id.home_collected_songs_sitv);
		collectedButton.bindViewsWithFocus(R.id.home_collected_songs_icon_iv, R.id.home_collected_songs_tv,
				R.id.home_collected_songs_llyout);
		collectedButton.setZoomAnimations(1.1F, 1.1F, 300L, 200L);
		collectedButton.setOnClickListener(clickListener);
		collectedButton.setTextViewTypeFace(typeface);
		collectedButton.setTextShadow(1F, ScreenAdapter.getInstance().scaleHeight(2),
				ScreenAdapter.getInstance().scaleHeight(5), 0x70000000);

		// 设置版本名
		versionText = (TextView) findViewById(R.id.home_version_tv);
		versionText.setTypeface(typeface);
		String version = AppUtils.getVersionName(this);
		versionText.setText("v" + version);
		versionText.setShadowLayer(1F, ScreenAdapter.getInstance().scaleHeight(2),
				ScreenAdapter.getInstance().scaleHeight(5), 0x70000000);

		// Scaling runs after all the buttons and the label are configured, over the whole root
		// tree.
		ScreenAdapter.adaptViewTree(rootView, null, ScaleMode.COMPUTE_BY_HEIGHT);

		// Each task gets its own WeakHandler, and both are posted with the same 500 ms delay.
		WeakHandler updateHandler = new WeakHandler(this);
		updateHandler.postDelayed(new HomeUpdateTask(this), 500L);

		WeakHandler startupHandler = new WeakHandler(this);
		startupHandler.postDelayed(new HomeStartupTask(this), 500L);
	}

	/**
	 * 打开经典合集页面
	 */
	final void openClassic() {
		// Starts ClassicAct on top of this activity without finishing it.
		startActivity(new Intent(this, ClassicAct.class));
	}
}
