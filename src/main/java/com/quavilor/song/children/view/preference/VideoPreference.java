/*
 * Builds a focusable video tile: a grey container holding a cover image and a title strip, over a
 * hidden focus frame. Gaining focus outside touch mode shows the frame, makes the container
 * transparent, zooms the whole tile to zoomScale and starts the title marquee through its selected
 * state. Any other focus change reverses these steps. setChildSongBean requests the thumbnail at
 * 433x238 through VideoImageCallback, which shares childSongBean, coverImage, suspended and
 * savedBitmap with this class. suspendImage and resumeImage let a caller hold late bitmaps and
 * apply them afterwards.
 */
package com.quavilor.song.children.view.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AppHelper;
import com.quavilor.song.children.R;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.app.BaseApplication;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.imagecache.ImageCallbackHandler;

public class VideoPreference extends RelativeLayout {
	private View focusView;
	private TextView titleView;
	private RelativeLayout container;
	/**
	 * This is the end scale of the zoom-in and the start scale of the zoom-out; both pivot on the
	 * tile's centre.
	 */
	private float zoomScale = 1.1F;
	ImageView coverImage;
	VideoBean childSongBean;
	protected int imageWidth = 433, imageHeight = 238;
	
	/**
	 * Shared with VideoImageCallback: while suspended is set, matching bitmaps go to savedBitmap
	 * instead of the cover.
	 */
	boolean suspended = false;
	Bitmap savedBitmap = null;
	private ImageCallbackHandler imageCallback = new VideoImageCallback(this);

	public VideoPreference(Context context) {
		super(context);
		initViews(context);
	}

	public VideoPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public VideoPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	@SuppressWarnings("deprecation")
	private void initViews(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(false);
		
		focusView = new View(context);
		focusView.setBackgroundResource(R.drawable.video_list_focus_bg);
		focusView.setVisibility(GONE);
		// The focus frame is 44 units larger than the container in each direction, leaving a
		// 22-unit border around it. It is added first, so the container is drawn over it.
		RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleHeight(489), 
				ScreenAdapter.getInstance().scaleHeight(294));
		focusParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(focusView, focusParams);
		
		container = new RelativeLayout(context);
		container.setId(R.id.id_video_preference_root);
		container.setBackgroundColor(0xffb6b6b6);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleHeight(445), 
				ScreenAdapter.getInstance().scaleHeight(250));
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(container, containerParams);
		
		coverImage = new ImageView(context);
		coverImage.setId(R.id.id_video_preference_image);
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleHeight(433), 
				ScreenAdapter.getInstance().scaleHeight(238));
		coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(coverImage, coverParams);
		
		titleView = new TextView(context);
		titleView.setId(R.id.id_video_preference_label);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scaleHeight(42.0F));
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setGravity(Gravity.CENTER);
		titleView.setBackgroundColor(context.getResources().getColor(R.color.black_opacity_70pct));
		titleView.setPadding(
				ScreenAdapter.getInstance().scaleHeight(22), 
				0, 
				ScreenAdapter.getInstance().scaleHeight(22), 
				0);
		// This follows the same alignment as the list row: the cover leaves (250-238)/2 = 6 above
		// and below, so this 6 bottom margin lines the title up with the cover's bottom edge.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleHeight(433), 
				ScreenAdapter.getInstance().scaleHeight(72));
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleParams.bottomMargin = ScreenAdapter.getInstance().scaleHeight(6);
		container.addView(titleView, titleParams);
	}
	
	/**
	 * Clears savedBitmap first, so a bitmap saved for the previous song is never shown on resume.
	 * A bitmap returned at once by loadBitmap is drawn even while suspended; only callback
	 * deliveries are held back.
	 */
	public void setChildSongBean(VideoBean childSongBean) {
		this.childSongBean = childSongBean;
		savedBitmap = null;
		if (childSongBean != null) {
			titleView.setText(childSongBean.getTitle());
			coverImage.setImageResource(R.drawable.collection_default_image_bg);
			Bitmap bm = BaseApplication.getInstance().getImageLoader().loadBitmap(AppHelper.thumbnailUrl(childSongBean.getThumbnail(), imageWidth, imageHeight), imageCallback);
			if (bm != null) {
				coverImage.setImageBitmap(bm);
			}
		}
	}
	
	/**
	 * Also drops any earlier saved bitmap, so only results arriving after this call can be
	 * restored.
	 */
	public final void suspendImage() {
		suspended = true;
		savedBitmap = null;
	}
	
	/**
	 * savedBitmap is not cleared here, so a second resume redraws the same bitmap.
	 */
	public final void resumeImage() {
		suspended = false;
		if (savedBitmap != null) {
			coverImage.setImageBitmap(savedBitmap);
		}
	}
	
	public VideoBean getChildSongBean() {
		return childSongBean;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// In touch mode, even a gain of focus takes the unfocused branch and runs the zoom-out.
		if (gainFocus && !isInTouchMode()) {
			focusView.setVisibility(VISIBLE);
			container.setBackgroundColor(Color.TRANSPARENT);
			startAnimation(getZoomInAnimation());
			titleView.setSelected(true);
		} else {
			focusView.setVisibility(GONE);
			container.setBackgroundColor(0xffb6b6b6);
			startAnimation(getZoomOutAnimation());
			titleView.setSelected(false);
		}
	}
	
	/**
	 * Clearing the animation on hide removes the held zoom, so a tile that is shown again starts
	 * at scale 1.0.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != View.VISIBLE) {
			clearAnimation();
		}
	}
	
	/**
	 * Always returns null, so callers must handle a null result.
	 */
	public Rect getSelectedRect() {
		return null;
	}
	
	/**
	 * A new animation is built for each focus change; it grows the tile from 1.0 to 1.1 in 150 ms
	 * and holds the end scale.
	 */
	private Animation getZoomInAnimation() {
		Animation animation = new ScaleAnimation(1, zoomScale, 1, zoomScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(true);
		animation.setDuration(150);
		return animation;
	}
	
	/**
	 * Always starts at 1.1, even if the zoom-in did not finish, and returns to 1.0 in 100 ms.
	 */
	private Animation getZoomOutAnimation() {
		Animation animation = new ScaleAnimation(zoomScale, 1, zoomScale, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(true);
		animation.setDuration(100);
		return animation;
	}

}
