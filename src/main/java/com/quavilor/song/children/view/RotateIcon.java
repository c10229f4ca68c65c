/*
 * An ImageView that spins by running the R.anim.rotate animation; the Context-only constructor
 * sets the loading image and loads that animation, and startRotate and stopRotate run and clear
 * it.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quavilor.song.children.R;

public class RotateIcon extends ImageView {
	private Animation animation = null;

	/**
	 * Sets neither the image nor the animation.
	 */
	public RotateIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RotateIcon(Context context) {
		super(context);
		setImageResource(R.drawable.loading_image);
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
	}
	
	public final void startRotate() {
		startAnimation(animation);
	}
	
	public final void stopRotate() {
		clearAnimation();
	}
	
}
