/*
 * A horizontally scrolling row of VideoListItemPreference cards in which the centered card acts as
 * the current one, with a focus frame fixed at the center of the view. setItems rebuilds the row
 * between two spacer views sized so that a scroll offset of index times one card slot (584 plus
 * two 5 margins, scaled by ScreenAdapter) centers that card. D-pad left and right scroll by one
 * slot, and performClick passes the card under the screen center to onItemClickListener. The item
 * list and the container children stay in the same order, with the spacers only in the container.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavilor.song.children.R;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.view.preference.VideoListItemPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HorizontalVideoList extends RelativeLayout {
	HorizontalScrollView scrollView;
	private LinearLayout itemContainer;
	private View focusFrame;
	/**
	 * Cards in display order, without the two spacers; card i is centered at scroll offset i times
	 * one slot.
	 */
	private List items = new ArrayList();

	/**
	 * One shared listener, attached to every card that setItems builds.
	 */
	private View.OnClickListener itemClickHandler =  new ListClickForwarder(this);
	View.OnClickListener onItemClickListener = null;

	public HorizontalVideoList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HorizontalVideoList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HorizontalVideoList(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);

		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);

		LayoutParams svLp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.getInstance().scaleHeight(347));
		svLp.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(scrollView, svLp);

		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(itemContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Drawn above the scroll view at card size and centered, so it frames whichever card is
		// scrolled to the middle; it stays hidden until focus arrives.
		focusFrame = new View(context);
		focusFrame.setBackgroundResource(R.drawable.play_video_list_item_focus);
		focusFrame.setVisibility(View.GONE);
		
		LayoutParams lp = new LayoutParams(ScreenAdapter.getInstance().scaleHeight(584), ScreenAdapter.getInstance().scaleHeight(347));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(focusFrame, lp);
	}

	public final void setItems(List songs, int selectedItemIndex) {
		// Null, empty or out-of-range input leaves the current row untouched; a negative index is
		// not rejected and simply marks no card as selected.
		if ((songs == null) || (songs.size() == 0) || selectedItemIndex >= songs.size())
			return;

		this.itemContainer.removeAllViews();
		int screenWidth = (int) ScreenAdapter.getInstance().screenWidth;
		// Example with scale 1 on a 1920 screen: left = 960 - (292 + 5) = 663, so card 0 spans 668
		// to 1252 and is centered at 960; right = 1920 - (663 + 584 + 10) = 663, which lets the
		// last card center too.
		int leftWidth = (int) (ScreenAdapter.getInstance().screenWidth / 2.0f) - (ScreenAdapter.getInstance().scaleHeight(584)/2 + ScreenAdapter.getInstance().scaleHeight(5));
		int rightWidth = screenWidth - (leftWidth + ScreenAdapter.getInstance().scaleHeight(584) + ScreenAdapter.getInstance().scaleHeight(5) * 2);

		View leftView = new View(getContext());
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(leftWidth, ScreenAdapter.getInstance().scaleHeight(347));
		itemContainer.addView(leftView, leftParams);
		
		VideoListItemPreference itemView;
		// Cleared together with the container, so the list never holds cards from an earlier call.
		this.items.clear();
		for (int i = 0; i < songs.size(); i++) {
			itemView = new VideoListItemPreference(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenAdapter.getInstance().scaleHeight(584), ScreenAdapter.getInstance().scaleHeight(347));
			lp.leftMargin = ScreenAdapter.getInstance().scaleHeight(5);
			lp.rightMargin = ScreenAdapter.getInstance().scaleHeight(5);

			itemContainer.addView(itemView, lp);
			itemView.bindSong((VideoBean) songs.get(i), (i == selectedItemIndex));
			itemView.setOnClickListener(itemClickHandler);
			this.items.add(itemView);
		}

		View rightView = new View(getContext());
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(rightWidth, ScreenAdapter.getInstance().scaleHeight(347));
		itemContainer.addView(rightView, rightParams);
		scrollToSelected();
	}

	public final void scrollToSelected() {
		// Picks the last card that reports isPlaying, or 0 if none does, and hands its slot offset
		// to a ScrollRunnable posted on a new Handler, so the scroll runs later on the current
		// thread's message queue instead of inside this call.
		int selected = 0;
		for (int i = 0; i < this.items.size(); i++) {
			if (((VideoListItemPreference) this.items.get(i)).isPlaying())
				selected = i;
		}
		int selectedPosition = selected * (ScreenAdapter.getInstance().scaleHeight(584) + ScreenAdapter.getInstance().scaleHeight(5) * 2);
		
		new Handler().post(new ScrollRunnable(this, selectedPosition));
	}

	private void scrollToPosition(int selectedPosition) {
		this.scrollView.smoothScrollTo(selectedPosition, 0);
	}

	private static boolean isPointInside(VideoListItemPreference target, float x, float y) {
		// Bounds are inclusive, so a center point on the shared edge of two cards matches the
		// first card checked.
		Rect rect = target.getSelectedRect();
		return (x >= rect.left) && (x <= rect.right) && (y >= rect.top) && (y <= rect.bottom);
	}

	private int getCurrentPosition() {
		// Returns the first card whose selected rect holds the view's center point, or 0 when none
		// does.
		int i = 0;
		while (i < this.items.size()) {
			if (isPointInside((VideoListItemPreference) this.items.get(i), getCenterX(), getCenterY()))
				return i;
			i++;
		}
		return 0;
	}

	private float getCenterX() {
		return ScreenAdapter.getInstance().screenWidth / 2.0f;
	}

	private float getCenterY() {
		// Vertical center of the card row: the container's top on screen plus half the scaled card
		// height.
		int[] location = new int[2];
		itemContainer.getLocationOnScreen(location);
		return (float) location[1] + ScreenAdapter.getInstance().scaleHeight(347) / 2;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// The frame shows only when focus is gained outside touch mode.
		if ((gainFocus) && (!isInTouchMode())) {
			this.focusFrame.setVisibility(View.VISIBLE);
		} else {
			this.focusFrame.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean performClick() {
		// A card under the center counts as handled even when no listener is set;
		// super.performClick runs only when no card is there.
		float centerX = getCenterX();
		float centerY = getCenterY();
		boolean handled = false;
		VideoListItemPreference item;
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			item = (VideoListItemPreference) iterator.next();
			if (!isPointInside(item, centerX, centerY))
				continue;
			if (this.onItemClickListener != null)
				this.onItemClickListener.onClick(item);
			handled = true;
			break;
		}
		if (!handled)
			handled = super.performClick();
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only key-down events while focused are handled here; other keys and states go to the
		// superclass.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (hasFocus())) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Example with three cards and card 2 centered: right gives 3, which is clamped to
				// 2, so the row scrolls to where it already is and the key is still consumed.
				int i = getCurrentPosition() + 1;
				if (i >= this.items.size())
					i = this.items.size() - 1;
				scrollToPosition(i * (ScreenAdapter.getInstance().scaleHeight(584) + ScreenAdapter.getInstance().scaleHeight(5) * 2));
				handled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				int j = getCurrentPosition() - 1;
				if (j < 0)
					j = 0;
				scrollToPosition(j * (ScreenAdapter.getInstance().scaleHeight(584) + ScreenAdapter.getInstance().scaleHeight(5) * 2));
				handled = true;
				break;
			}
			if (handled)
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void setOnItemClickListener(View.OnClickListener itemClickListener) {
		this.onItemClickListener = itemClickListener;
	}
}
