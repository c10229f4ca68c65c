/*
 * A full-area overlay with three states switched by setState: a spinning RotateIcon while loading,
 * nothing, or a load-failure message with a focusable reload button. The icon and the message
 * block are both centered, and setState only toggles their visibility, starting or stopping the
 * spin as the icon appears or disappears. state starts at 0, which matches none of the three, so
 * the first setState call with 1, 2 or 3 always takes effect; until then the message block is
 * visible and the icon hidden. Callers reach the reload button through its id, its getter and the
 * listener setters.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavilor.song.children.R;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.util.AppUtils;

public class LoadingRotateView extends RelativeLayout {
	private RotateIcon rotateIcon;
	private TextView reloadButton;
	/**
	 * 0 until the first accepted setState; only 1, 2 or 3 are ever stored.
	 */
	private int state;
	private LinearLayout layout;
	
	public LoadingRotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoadingRotateView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		rotateIcon = new RotateIcon(getContext());
		
		rotateIcon.setVisibility(View.GONE);
		
		// The icon is a square, with the scaled width used for both sides.
		LayoutParams iconParams = new LayoutParams(ScreenAdapter.getInstance().scaleWidth(291), ScreenAdapter.getInstance().scaleWidth(291));
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(rotateIcon, iconParams);

		Typeface typeface = AppUtils.getTypeface(getContext());
		
		layout = new LinearLayout(getContext());
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(layout, rlp);
	
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(getContext());
		tv.setText("加载失败...");
		tv.setTextColor(0xff8db523);
		// This size uses the default sp unit, while the reload button below sets pixels.
		tv.setTextSize(ScreenAdapter.getInstance().scaleHeight(72.0f));
		tv.setGravity(Gravity.CENTER);
		layout.addView(tv);
		tv.setTypeface(typeface);
		
		reloadButton = new TextView(getContext());
		reloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scaleHeight(60.0f));
		reloadButton.setTextColor(Color.WHITE);
		reloadButton.setGravity(Gravity.CENTER);
		reloadButton.setText(R.string.string_reloading);
		reloadButton.setFocusable(true);
		reloadButton.setBackgroundResource(R.drawable.selector_play_video_recycle_btn_bg);
		// Fixed id, so callers can match the button against getReloadTvId.
		reloadButton.setId(99999);
		
		int pV =  ScreenAdapter.getInstance().scaleHeight(50);
		int pH =  ScreenAdapter.getInstance().scaleWidth(60);
		reloadButton.setPadding(pH, pV, pH, pV);
		reloadButton.setTypeface(typeface);
		layout.addView(reloadButton);
	}
	
	/**
	 * Visibility changes only on a real change, so repeated calls with the same value do nothing.
	 */
	private void setContentVisible(boolean visible) {
		if (visible) {
			if (layout.getVisibility() != View.VISIBLE) {
				layout.setVisibility(View.VISIBLE);
			}
		} else {
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			}
		}
	
	}

	
	private void setLoadingVisible(boolean visible) {
		if (visible) {
			// Starting the spin only when the icon becomes visible keeps repeated calls from
			// restarting the animation.
			if (rotateIcon.getVisibility() != View.VISIBLE) {
				rotateIcon.setVisibility(View.VISIBLE);
				rotateIcon.startRotate();
			}
		} else {
			if (rotateIcon.getVisibility() == View.VISIBLE) {
				rotateIcon.setVisibility(View.GONE);
				rotateIcon.stopRotate();
			}
		}
	}
	
	/**
	 * Switches between the rotating icon (1), nothing (2) and the reload content (3);
	 * returns false if the state is unchanged or unknown.
	 */
	public final boolean setState(int newState) {
		boolean result = false;
		// A repeated state only logs a warning and returns false; an unknown value leaves both
		// parts, and state, as they were.
		if (newState == this.state) {
			Log.w("LoadingRotateView::setState", "mState already is " + newState);
		} else {
			switch (newState) {
			case 1:
				setLoadingVisible(true);
				setContentVisible(false);
				result = true;
				break;
			case 2:
				setLoadingVisible(false);
				setContentVisible(false);
				result = true;
				break;
			case 3:
				setLoadingVisible(false);
				setContentVisible(true);
				result = true;
				break;
			}
			
			if (result) {
				this.state = newState;
			}
		}
		return result;
	}

	public void setOnFocusChangeListenerOfReloadBtn(OnFocusChangeListener listener) {
		if (reloadButton!= null) {
			reloadButton.setOnFocusChangeListener(listener);
		} 
	}
	
	public void setOnKeyListenerOfReloadBtn(OnKeyListener listener) {
		if (reloadButton!= null) {
			reloadButton.setOnKeyListener(listener);
		} 
	}
	
	public int getReloadTvId() {
		// Returns 99999, the id set in initView; the 0 branch applies only when there is no
		// button.
		if (reloadButton != null) {
			return reloadButton.getId();
		} else {
			return 0;
		}
	}

	public TextView getReloadTv() {
		return reloadButton;
	}
}
