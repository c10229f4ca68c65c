/*
 * Applies ImgAlpha's stored visibility through the non-animating setter. It does this when the
 * show animation starts, so the view is visible while it fades in, and when the hide animation
 * ends, so the view stays shown while it fades out.
 */
package com.quavilor.song.children.view.img;

import android.view.animation.Animation;

final class ImgAlphaListener implements Animation.AnimationListener {
	private ImgAlpha alphaView;
	
	ImgAlphaListener(ImgAlpha alphaView) {
		this.alphaView = alphaView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (animation == alphaView.showAnimation) {
			alphaView.superSetVisibility(alphaView.visibility);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (animation == alphaView.hideAnimation) {
			alphaView.superSetVisibility(alphaView.visibility);
		}
	}

}
