/*
 * Builds a non-focusable list row: a framed container with a cover image and a title strip laid
 * over its lower edge, plus a play badge on the row itself. bindSong shows the song's title and a
 * default image, then asks the application image loader for the thumbnail at 520x283. A ready
 * bitmap is drawn at once. Later deliveries pass through ListItemImageCallback, which reads
 * childSongBean, coverImage and the image size from this class. ListItemClickListener reads the
 * bound bean back through getChildSongBean.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AppHelper;
import com.quavilor.song.children.R;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.app.BaseApplication;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.imagecache.ImageCallbackHandler;

public class VideoListItemPreference extends RelativeLayout {
	private TextView titleView;
	private ImageView playButton;
	private RelativeLayout container;
	ImageView coverImage;
	VideoBean childSongBean;
	/**
	 * This is the unscaled size of the requested thumbnail and equals the cover's unscaled size.
	 * ListItemImageCallback reads these fields again to rebuild the key, so changing them between
	 * a bind and its delivery makes the result be dropped.
	 */
	protected int imageWidth = 520, imageHeight = 283;
	private boolean playing = false;
	
	private ImageCallbackHandler imageCallback = new ListItemImageCallback(this);

	public VideoListItemPreference(Context context) {
		super(context);
		initViews(context);
	}

	public VideoListItemPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public VideoListItemPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	@SuppressWarnings("deprecation")
	private void initViews(Context context) {
		setFocusable(false);
		setFocusableInTouchMode(false);
		
		container = new RelativeLayout(context);
		container.setBackgroundResource(R.drawable.play_video_list_item_bg);
		// Both dimensions go through scaleHeight, so width and height are scaled by the same rule.
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleHeight(584), 
				ScreenAdapter.getInstance().scaleHeight(347));
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(container, containerParams);
		
		coverImage = new ImageView(context);
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleHeight(520), 
				ScreenAdapter.getInstance().scaleHeight(283));
		coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(coverImage, coverParams);
		
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scaleHeight(42.0F));
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setGravity(Gravity.CENTER);
		titleView.setBackgroundColor(context.getResources().getColor(R.color.black_opacity_70pct));
		// The 283-high cover is centred in the 347-high frame, which leaves (347-283)/2 = 32 above
		// and below it. This 32 bottom margin therefore puts the title's bottom edge on the
		// cover's bottom edge, covering the cover's lowest 75 units.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleHeight(520), 
				ScreenAdapter.getInstance().scaleHeight(75));
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleParams.bottomMargin = ScreenAdapter.getInstance().scaleHeight(32);
		container.addView(titleView, titleParams);
		
		playButton = new ImageView(context);
		playButton.setImageResource(R.drawable.play_video_play_btn);
		playButton.setScaleType(ImageView.ScaleType.FIT_XY);
		playButton.setVisibility(GONE);
		// The badge is added to the row, not the frame, and stays hidden until bindSong is called
		// with playing true.
		RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(
				ScreenAdapter.getInstance().scaleHeight(164), 
				ScreenAdapter.getInstance().scaleHeight(164));
		playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		playButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		playButtonParams.topMargin = ScreenAdapter.getInstance().scaleHeight(50);
		addView(playButton, playButtonParams);
	}
	
	/**
	 * A null bean stores null and the flag but leaves the title, cover and play button as they
	 * were, and later image callbacks are then ignored. Otherwise the default image shows first.
	 * loadBitmap returns a bitmap at once when it has one; if it does not, the callback may paint
	 * it later.
	 */
	public final void bindSong(VideoBean bean, boolean playing) {
		this.childSongBean = bean;
		this.playing = playing;
		if (childSongBean != null) {
			titleView.setText(childSongBean.getTitle());
			coverImage.setImageResource(R.drawable.collection_default_image_bg);
			Bitmap bm = BaseApplication.getInstance().getImageLoader().loadBitmap(AppHelper.thumbnailUrl(childSongBean.getThumbnail(), imageWidth, imageHeight), imageCallback);
			if (bm != null) {
				coverImage.setImageBitmap(bm);
			}
			if (playing) {
				playButton.setVisibility(VISIBLE);
			} else {
				playButton.setVisibility(GONE);
			}
		}
	}
	
	public final boolean isPlaying() {
		return playing;
	}
	
	public VideoBean getChildSongBean() {
		return childSongBean;
	}
	
	/**
	 * Returns the row's screen bounds. For example, location (100, 200) with size 600x400 gives
	 * Rect(100, 200, 700, 600).
	 */
	public Rect getSelectedRect() {
		int location[] = new int[2];  
        getLocationOnScreen(location);  
        int left = location[0];  
        int top = location[1];  
        int right = location[0] + getWidth();  
        int bottom = location[1] + getHeight();  
        return new Rect(left, top, right, bottom); 
	}
}
