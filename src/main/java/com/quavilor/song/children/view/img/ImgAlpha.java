/*
 * Fades an image view in or out whenever its visibility is set. Both animations are loaded once in
 * the constructor and share one ImgAlphaListener. The requested value is kept in a field, and the
 * listener applies it through superSetVisibility when the show animation starts or the hide
 * animation ends.
 */
package com.quavilor.song.children.view.img;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quavilor.song.children.R;

public class ImgAlpha extends ImageView {
	
	Animation showAnimation, hideAnimation;
	int visibility;

	public ImgAlpha(Context context,AttributeSet attrs){
		super(context,attrs);
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.classic_page_icon_in_anim);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.classic_page_icon_out_ainm);
		ImgAlphaListener listener = new ImgAlphaListener(this);
		showAnimation.setAnimationListener(listener);
		hideAnimation.setAnimationListener(listener);
	}
	
	@Override
	public void setVisibility(int visibility) {
		this.visibility = visibility;
		// Any value other than VISIBLE, whether INVISIBLE or GONE, plays the hide animation.
		if (visibility == VISIBLE) {
			startAnimation(showAnimation);
		} else {
			startAnimation(hideAnimation);
		}
	}

	void superSetVisibility(int visibility) {
		super.setVisibility(visibility);
	}

}
