/*
 * Wraps a LinearLayout that holds one image child and one text child, found by id through
 * bindViews, and forwards image, level, text and style calls to them. bindViews has to run after
 * the children exist and before the setters. Until a child is bound, the setters log an error and
 * do nothing, while the typeface and shadow setters skip silently. Focus changes are mirrored into
 * the children's selected state.
 */
package com.quavilor.song.children.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图片+文字的控件
 * 
 */
public class ImageTextView extends LinearLayout {
	private static String logTag = "ImageTextView::";
	private ImageView imageView;
	private TextView textView;

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Looks up both ids among this layout's views. The result is true if at least one child had
	 * the expected type, so true does not mean both are bound. A missing or mistyped id leaves
	 * that field at its previous value.
	 */
	public final boolean bindViews(int imageId, int textId) {
		boolean result = false;
		View imgV = findViewById(imageId);
		View txtV = findViewById(textId);
		if (imgV instanceof ImageView) {
			imageView = (ImageView) imgV;
			result = true;
		}
		if (txtV instanceof TextView) {
			textView = (TextView) txtV;
			result = true;
		}
		return result;
	}
	
	public void setText(String text) {
		if (textView != null) {
			textView.setText(text);
		} else {
			Log.e(logTag + "setText",
					"set failed because mTxtV is null,  please chech init successed");
		}
	}
	public void setText(int stringId) {
		if (textView != null) {
			textView.setText(stringId);
		} else {
			Log.e(logTag + "setText",
					"set failed because mTxtV is null,  please chech init successed");
		}
	}
	public void setImage(int drawableId) {
		if (imageView != null) {
			imageView.setImageResource(drawableId);
		} else {
			Log.e(logTag + "setImage ",
					"set failed because mImgV is null, please chech call init successed");
		}
	}
	public void setImage(Bitmap bm) {
		if (imageView != null) {
			imageView.setImageBitmap(bm);
		} else {
			Log.e(logTag + "setImage",
					"set failed because mImgV is null, please chech call init successed");
		}
	}
	public void setImage(Drawable drawable) {
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		} else {
			Log.e(logTag + "setImage",
					"set failed because mImgV is null, please chech call init successed");
		}
	}
	public void setImageLevel(int level) {
		if (imageView != null) {
			imageView.setImageLevel(level);
		} else {
			Log.e(logTag + "setImageLevel",
					"set failed because mImgV is null, please chech call init successed");
		}
	}
	/**
	 * Returns the current drawable's level, or -1 when no image view or no drawable is bound.
	 */
	public int getImageLevel() {
		if (imageView != null) {
			if (imageView.getDrawable() != null) {
				return imageView.getDrawable().getLevel();
			} else {
				Log.e(logTag + "getImageLevel",
						"set failed because mImgV.getDrawable() is null, please chech call init successed");
			}
		} else {
			Log.e(logTag + "getImageLevel", 
					"set failed because mImgV is null, please chech call init successed");
		}
		return -1;
	}
	public void setImageVisibility(int visibility) {
		if (imageView != null) {
			imageView.setVisibility(visibility);
		} else {
			Log.e(logTag + "setImageVisibility", 
					"set failed because mImgV is null, please chech call init successed");
		}
	}
	/**
	 * Returns null until bindViews has found an ImageView.
	 */
	public ImageView getImgV() {
		return imageView;
	}
	public TextView getTxtV() {
		return textView;
	}
	
	public void setTextViewTypeFace(Typeface typeface) {
		if (textView != null) {
			textView.setTypeface(typeface);
		}
	}
	
	public final void setTextShadow(float radius, float dx, float dy, int color) {
		if (textView != null) {
			textView.setShadowLayer(radius, dx, dy, color);
		}
	}
	
	/**
	 * Runs the LinearLayout focus handling first, then copies the focus flag into each bound
	 * child's selected state so the children can react to this parent's focus.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (imageView != null) {
			imageView.setSelected(gainFocus);
		}
		if (textView != null) {
			textView.setSelected(gainFocus);
		}
	}
}
