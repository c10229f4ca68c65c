/*
 * Adds a zoom effect to ImageTextView. A third child, found by id, scales up around its centre
 * when this view gains focus and scales back down when it loses focus. setZoomAnimations builds
 * both animations once and they are reused. Without that call, or if the focus child is not found,
 * focus only updates the selected state.
 */
package com.quavilor.song.children.view.img;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleImgTextView extends ImageTextView {
	
	private View focusView;
	private ScaleAnimation zoomInAnimation, zoomOutAnimation;

	public ScaleImgTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void bindViewsWithFocus(int imageId, int textId, int focusViewId) {
		super.bindViews(imageId, textId);
		focusView = findViewById(focusViewId);
	}
	
	/**
	 * For example, scaleXIn 1.1 grows the child from 1.0 to 1.1 over durationIn, and the zoom-out
	 * runs from 1.1 back to 1.0 over durationOut.
	 */
	public final void setZoomAnimations(float scaleXIn, float scaleYIn, long durationIn, long durationOut) {
		// Fill-after holds the given scale once the zoom-in ends; zoom-out returns to 1.0.
		zoomInAnimation = new ScaleAnimation(1.0F, scaleXIn, 1.0F, scaleYIn, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		zoomInAnimation.setFillAfter(true);
		zoomInAnimation.setDuration(durationIn);
		
		zoomOutAnimation = new ScaleAnimation(scaleXIn, 1.0F, scaleYIn, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		zoomOutAnimation.setFillAfter(true);
		zoomOutAnimation.setDuration(durationOut);
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			if (focusView != null && zoomInAnimation != null) {
				focusView.startAnimation(zoomInAnimation);
			}
		} else {
			if (focusView != null && zoomOutAnimation != null) {
				focusView.startAnimation(zoomOutAnimation);
			}
		}
	}

}
