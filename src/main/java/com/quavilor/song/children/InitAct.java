/*
 * Splash screen that shows a bitmap from SplashManager, or the bundled init_bg when none is
 * returned. It opens HomeAct once both bits of loadState are set.
 */
package com.quavilor.song.children;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.quavilor.song.children.adpopup.CacheManager;
import com.quavilor.song.children.util.AppUtils;
import com.calvatix.splash.SplashManager;

/**
 * 初始化界面，显示启动图
 */
public class InitAct extends BaseActivity {

	/** 启动图 */
	private ImageView splashImage;
	int loadState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		splashImage = new ImageView(this);
		splashImage.setScaleType(ImageView.ScaleType.FIT_XY);

		SplashManager splashManager = new SplashManager(this,
                AppUtils.getChannelName(this));
		splashManager.fetchSplashes();
		Bitmap bitmap = splashManager.getBitmap();
		if (bitmap != null) {
			splashImage.setImageBitmap(bitmap);
		} else {
			splashImage.setImageResource(R.drawable.init_bg);
		}
		setContentView(splashImage);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume: it starts the download and posts InitFlagTask with a 1 s delay.
		CacheManager.startDownload(new InitDoneListener(this));
		Handler handler = new Handler();
		handler.postDelayed(new InitFlagTask(this), 1000L);
	}

	/**
	 * loadState 的两个标志位都已置位时进入首页
	 */
	final void tryOpenHome() {
		// Both bits 1 and 2 must be set. loadState 1 gives 1 & 3 = 1 and waits, while loadState 3
		// opens HomeAct and finishes this activity.
		if ((loadState & 3) == 3) {
			startActivity(new Intent(this, HomeAct.class));
			finish();
		}
	}
}
