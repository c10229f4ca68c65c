/*
 * A dimmed full-area loading screen: a square background image with a RotateIcon spinning on top
 * of it, and a label centered below. Through the setVisibility override, showing the view starts
 * the spin, and hiding it with GONE or INVISIBLE stops it.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavilor.song.children.R;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.util.AppUtils;

public class RotateView extends RelativeLayout {
	private ImageView backgroundImage;
	private RotateIcon rotateIcon;
	private TextView label;

	public RotateView(Context context) {
		super(context);
		initView();
	}

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RotateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setBackgroundColor(getContext().getResources().getColor(R.color.black_opacity_80pct));

		// One params object is given to both the background and the icon, so they share one
		// position and size, 305 scaled pixels from the top.
		LayoutParams lp = new LayoutParams(ScreenAdapter.getInstance().scaleWidth(291), ScreenAdapter.getInstance().scaleWidth(291));
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = ScreenAdapter.getInstance().scaleHeight(305);
		
		backgroundImage = new ImageView(getContext());
		// The label below is placed beneath this id.
		backgroundImage.setId(100001);
		backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		backgroundImage.setImageResource(R.drawable.loading_bg);
		addView(backgroundImage, lp);

		rotateIcon = new RotateIcon(getContext());
		addView(rotateIcon, lp);

		label = new TextView(getContext());
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scaleHeight(72.0f));
		label.setTextColor(Color.WHITE);
		label.setTypeface(AppUtils.getTypeface(getContext()));
		label.setText(getContext().getString(R.string.loading_label));

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, 100001);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(label, rlp);
	}

	/**
	 * Has no effect.
	 */
	public void setShowSpeed(boolean showSpeed) {
	}
	
	@Override
	public void setVisibility(int visibility) {
		// The icon is started or stopped before the view's own visibility changes; any other value
		// only reaches super.
		switch (visibility) {
		case VISIBLE:
			rotateIcon.startRotate();
			break;
		case GONE:
		case INVISIBLE:
			rotateIcon.stopRotate();
			break;
		}
		 
		super.setVisibility(visibility);
	}
	
	/**
	 * Starts the spin without changing visibility.
	 */
	public final void startLoading() {
		if (rotateIcon != null) {
			rotateIcon.startRotate();
		}
	}
}
