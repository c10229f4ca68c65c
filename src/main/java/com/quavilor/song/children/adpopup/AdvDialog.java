/*
 * Builds and drives the ad popup dialog on top of PluginBase. init inflates and scales the layout,
 * finds its views and installs a scaled progress drawable, and the getters override PluginBase's
 * view accessors with those views. canStart allows a launch only when a count exceeds the one kept
 * in default shared preferences. onMessage fetches the icon on a DialogImageThread, which posts a
 * non-null result back through handler, and onProgress turns byte counts into size labels and a
 * percentage. The dialog and every view field stay null until init runs.
 */
package com.quavilor.song.children.adpopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavilor.song.children.R;
import com.quavilor.song.children.analytics.AnalyticsTracker;
import com.quavilor.song.children.app.BaseApplication;
import com.tv.plugin.PluginBase;

public final class AdvDialog extends PluginBase {
	Dialog dialog;
	ImageView iconView;
	Button downloadButton;
	/**
	 * Bound to the thread that constructs the dialog; DialogImageThread posts the fetched icon
	 * through it.
	 */
	final Handler handler = new Handler();
	private TextView titleView;
	private TextView appNameView;
	private TextView contentView;
	private Button cancelButton;
	private LinearLayout operationLayout;
	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private TextView currentView;
	private TextView totalView;

	@Override
	public final void init(Context context) {
		super.init(context);

		dialog = new Dialog(context, R.style.theme_dlg);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_calvatix_adv_dialog, null);
		// The view is not set here: ShowListener sizes the window and calls setContentView once
		// the dialog is shown.
		dialog.setOnShowListener(new ShowListener(this, view));
		ScreenAdapter.adaptViewTree(view, null, ScaleMode.COMPUTE_BY_RATIO);
		titleView = (TextView) view.findViewById(R.id.calvatix_adv_dialog_title);
		iconView = (ImageView) view.findViewById(R.id.calvatix_adv_dialog_icon);
		appNameView = (TextView) view.findViewById(R.id.calvatix_adv_dialog_app_name);
		contentView = (TextView) view.findViewById(R.id.calvatix_adv_dialog_content);
		downloadButton = (Button) view.findViewById(R.id.calvatix_adv_dialog_download_btn);
		cancelButton = (Button) view.findViewById(R.id.calvatix_adv_dialog_cancel_btn);
		progressBar = (ProgressBar) view.findViewById(R.id.calvatix_adv_dialog_progress_bar);
		operationLayout = (LinearLayout) view.findViewById(R.id.calvatix_adv_dialog_operation_linear);
		progressLayout = (LinearLayout) view.findViewById(R.id.calvatix_adv_dialog_progress_linear);
		currentView = (TextView) view.findViewById(R.id.calvatix_adv_dialog_progress_current);
		totalView = (TextView) view.findViewById(R.id.calvatix_adv_dialog_progress_total);
		Drawable progressBarDrawable = context.getResources().getDrawable(R.drawable.calvatix_adv_progress_bar);
		// Rebuilt for a bar of 810 by 27 design units scaled to the screen; only the progress
		// layers inside it get clipped.
		progressBarDrawable = scaleDrawable(progressBarDrawable, false,
				new Rect(0, 0, ScreenAdapter.getInstance().scaleWidth(810), ScreenAdapter.getInstance().scaleHeight(27)));
		progressBar.setProgressDrawable(progressBarDrawable);
	}

	/**
	 * Each getter returns a view found in init, so it returns null before init.
	 */
	@Override
	protected final View getCancelView() {
		return cancelButton;
	}

	@Override
	protected final Dialog getDialog() {
		return dialog;
	}

	@Override
	protected final View getDownloadView() {
		return downloadButton;
	}

	@Override
	protected final View getOperationView() {
		return operationLayout;
	}

	@Override
	protected final View getProgressView() {
		return progressLayout;
	}

	@Override
	protected final View getTitleView() {
		return titleView;
	}

	@Override
	protected final View getAppNameView() {
		return appNameView;
	}

	@Override
	protected final View getContentView() {
		return contentView;
	}

	/**
	 * 启动判断。 在弹出次数多于记录的情况下才启动弹窗。
	 */
	@Override
	protected final boolean canStart(int count) {
		boolean isStart = false;
		// The count from the previous call (0 if none) is read, then the new count is written
		// before comparing, so a given count starts the dialog once: with 3 stored, count 4 starts
		// it and stores 4, and another call with 4 returns false.
		int times = com.android.volley.AppHelper.getPrefInt(BaseApplication.getInstance(), "CalvatixAdvSn", 0); // 原来记录的次数
		PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).edit().putInt("CalvatixAdvSn", count).commit();
		if (count > times) {
			isStart = true;
			AnalyticsTracker.getInstance().sendEvent("CalvatixPluginManager", "沙发桌面推荐弹窗弹出次数", String.valueOf(count));
		}
		// 大于原来记录的，才启动.
		return isStart;
	}

	/**
	 * 启动获取对话框图标进程
	 */
	@Override
	protected final void onMessage(String url) {
		if (!TextUtils.isEmpty(url)) {
			new DialogImageThread(this, url).start();
		}
	}

	@Override
	protected final void onProgress(int total, int current) {
		// A zero total would divide by zero, so nothing is updated.
		if (total == 0) {
			return;
		}
		// Multiplying by 100L keeps large sizes from overflowing int; 1048576 of 2097152 bytes
		// gives 50.
		int percent = (int) (current * 100L / total);
		// At 100 percent the dialog closes instead of showing a full bar.
		if (percent >= 100) {
			AnalyticsTracker.getInstance().sendEvent("CalvatixPluginManager", "沙发桌面推荐弹窗下载点击 ", "");
			dialog.dismiss();
			return;
		}
		// Those sizes read 1.00MB and /2.00MB, formatted in the default locale.
		String currentText = String.format("%1$.2fMB", bytesToMb(current));
		String totalText = String.format("/%1$.2fMB", bytesToMb(total));
		currentView.setText(currentText);
		totalView.setText(totalText);
		progressBar.setProgress(percent);
	}

	private static float bytesToMb(int sizeByBytes) {
		return sizeByBytes / 1024.0f / 1024.0f;
	}

	/**
	 * LayerDrawables are rebuilt layer by layer, BitmapDrawables become shader-filled rounded
	 * rectangles stretched to bounds, and other drawables come back unchanged; isClipDrawable
	 * wraps the result so the ProgressBar's level shows only part of it.
	 */
	private static Drawable scaleDrawable(Drawable originDrawable, boolean isClipDrawable, Rect bounds) {
		Drawable scaledDrawable = originDrawable;
		if (originDrawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) originDrawable;
			int numberOfLayers = layerDrawable.getNumberOfLayers();
			Drawable[] layers = new Drawable[numberOfLayers];
			for (int index = 0; index < numberOfLayers; index++) {
				int id = layerDrawable.getId(index);
				layers[index] = scaleDrawable(layerDrawable.getDrawable(index),
						(id == android.R.id.progress) || (id == android.R.id.secondaryProgress), bounds);
			}
			scaledDrawable = new LayerDrawable(layers);
			// Ids are copied because the ProgressBar finds its progress layer by id.
			for (int index = 0; index < numberOfLayers; index++) {
				((LayerDrawable) scaledDrawable).setId(index, layerDrawable.getId(index));
			}
			return scaledDrawable;
		}

		if (originDrawable instanceof BitmapDrawable) {
			Bitmap originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
			// A 405 by 27 bitmap with bounds of 810 by 27 gives factors 2.0 and 1.0.
			float scaleWidth = (float) bounds.width() / originBitmap.getWidth();
			float scaleHeight = (float) bounds.height() / originBitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap scaledBitmap = originBitmap;
			// If scaling throws, even an OutOfMemoryError, the unscaled bitmap is used.
			try {
				scaledBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

			ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f },
					null, null));
			// REPEAT tiles the bitmap horizontally; CLAMP extends its edge pixels vertically.
			BitmapShader bitmapShader = new BitmapShader(scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			shapeDrawable.getPaint().setShader(bitmapShader);
			if (isClipDrawable) {
				// The fill grows from the left as the level rises.
				scaledDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			} else {
				scaledDrawable = shapeDrawable;
			}
		} else {
			scaledDrawable = originDrawable;
		}
		return scaledDrawable;
	}

}
