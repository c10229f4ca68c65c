/*
 * A horizontal, centered LinearLayout holding an image followed by a text label; each setter
 * forwards to one of the two children, so callers can style them without reaching the children
 * directly.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LeftImageTextView extends LinearLayout {
	private TextView textView;
	private ImageView imageView;

	public LeftImageTextView(Context context) {
		super(context);
		initViews();
	}

	public LeftImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		this.textView = new TextView(getContext());
		this.imageView = new ImageView(getContext());

		// Adding the image first places it to the left of the text.
		addView(this.imageView);
		addView(this.textView);
	}

	public void setText(CharSequence charSequence) {
		this.textView.setText(charSequence);
	}

	public void setTextSize(float textSize) {
		// Uses TextView's default unit, scaled pixels; setTextSizeWithUnit takes an explicit unit
		// instead.
		this.textView.setTextSize(textSize);
	}

	// unit is a TypedValue.COMPLEX_UNIT_* value
	public final void setTextSizeWithUnit(int unit, float textSize) {
		this.textView.setTextSize(unit, textSize);
	}

	public void setTextColor(ColorStateList color) {
		this.textView.setTextColor(color);
	}

	public void setTextColor(int color) {
		this.textView.setTextColor(color);
	}

	public void setTypeface(Typeface typeface) {
		this.textView.setTypeface(typeface);
	}

	public void setMaxLines(int lines) {
		this.textView.setMaxLines(lines);
	}

	public void setImageResource(int resId) {
		this.imageView.setImageResource(resId);
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageView.setImageBitmap(imageBitmap);
	}

	public void setImageDrawable(Drawable drawable) {
		this.imageView.setImageDrawable(drawable);
	}

	public void setImageLevel(int level) {
		this.imageView.setImageLevel(level);
	}

	public void setLeftImageVisible(int visibility) {
		// Takes a View visibility constant; GONE also removes the image's space, so the text is
		// centered alone.
		this.imageView.setVisibility(visibility);
	}

	public final void setImageSize(int width, int height) {
		// Edits the image's current params in place, or builds new ones when it has none; setting
		// them back makes the change take effect.
		LayoutParams lp = (LayoutParams) this.imageView.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		this.imageView.setLayoutParams(lp);
	}
}
