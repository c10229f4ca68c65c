/*
 * Builds a panel holding a horizontal list of videos near the top and a bottom bar with the
 * current video's thumbnail and title, a collection toggle and a loop-mode toggle, all sized
 * through ScreenAdapter. bindVideo fills the list and the bar from a list and a current index. The
 * two refresh methods redraw the toggles from the collection store and the loop setting. Clicks go
 * to helper listeners built with this panel, which can reach its package-private fields, and each
 * time the panel becomes visible the list scrolls to its selected item.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavilor.song.children.R;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.app.BaseApplication;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.database.CollectionDao;
import com.quavilor.song.children.util.AppUtils;

import java.util.List;

public class VideoPausePanel
  extends RelativeLayout
{
  /**
   * Set by bindVideo and read by CollectionClickListener; while it is null, both the click
   * listener and refreshCollectionButton return early.
   */
  VideoBean currentVideo;
  /**
   * Field initializers run before initViews in every constructor, so these listeners already exist
   * when the list and buttons are wired to them.
   */
  private View.OnClickListener collectionClickListener = new CollectionClickListener(this);
  private LeftImageTextView collectionButton;
  
  // 循环方式
  private View.OnClickListener recycleClickListener = new PausePanelLoopListener(this);
  private LeftImageTextView recycleButton;
  
  // 播放列表点击监听器
  private View.OnClickListener itemClickListener = new ListItemClickListener(this);
  private HorizontalVideoList videoList; // 播放列表
  private LinearLayout controlBar; // 底部控制条(可放一预览图、视频名称、
  // 图标TextView等)
  SongSelectListener videoSelectedListener = null; // 歌曲点击监听器
  LoopChangeListener recycleChangedListener = null; // 循环方式改变监听器
  ImageView thumbnail; // 视频预览图
  private TextView titleView;
  
  public VideoPausePanel(Context context)
  {
    super(context);
    initViews(context);
  }
  
  public VideoPausePanel(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }
  
  public VideoPausePanel(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initViews(context);
  }
  
  /**
   * Every size, widths included, goes through scaleHeight, so the whole layout scales with screen
   * height alone.
   */
  private void initViews(Context context)
  {
    int iconWidth = ScreenAdapter.getInstance().scaleHeight(83);
    int iconHeight = ScreenAdapter.getInstance().scaleHeight(72);
    setBackgroundColor(context.getResources().getColor(R.color.black_opacity_70pct));
    videoList = new HorizontalVideoList(context);
    // Id 100001 is the nextFocusUpId of both buttons, so pressing up from either button moves
    // focus to the list.
    videoList.setId(100001);
    videoList.setOnItemClickListener(itemClickListener);
    // The list sits 300 scaled units below the top.
    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.getInstance().scaleHeight(347));
    listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    listParams.topMargin = ScreenAdapter.getInstance().scaleHeight(300);
    addView(videoList, listParams);
    controlBar = new LinearLayout(context);
    controlBar.setBackgroundColor(context.getResources().getColor(R.color.black_opacity_50pct));
    controlBar.setOrientation(LinearLayout.HORIZONTAL);
    RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.getInstance().scaleHeight(270));
    barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    addView(controlBar, barParams);
    thumbnail = new ImageView(context);
    thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
    LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(ScreenAdapter.getInstance().scaleHeight(246), ScreenAdapter.getInstance().scaleHeight(138));
    thumbnailParams.gravity = Gravity.CENTER_VERTICAL;
    thumbnailParams.leftMargin = ScreenAdapter.getInstance().scaleHeight(68);
    controlBar.addView(thumbnail, thumbnailParams);
    titleView = new TextView(context);
    titleView.setTextColor(Color.WHITE);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scaleHeight(42.0F));
    titleView.setSingleLine();
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    // Weight 1 gives the title the bar's leftover width and pushes both buttons to the right, and
    // single-line with an end ellipsis stops long titles from wrapping.
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0F);
    titleParams.gravity = Gravity.CENTER_VERTICAL;
    titleParams.leftMargin = ScreenAdapter.getInstance().scaleHeight(30);
    controlBar.addView(titleView, titleParams);
    // collectionButton
    collectionButton = new LeftImageTextView(context);
    collectionButton.setFocusable(true);
    collectionButton.setTextColor(Color.WHITE);
    collectionButton.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scaleHeight(48.0F));
    collectionButton.setTypeface(AppUtils.getTypeface(this
      .getContext()));
    collectionButton.setImageSize(iconWidth, iconHeight);
    collectionButton.setNextFocusUpId(100001);
    collectionButton.setOnClickListener(collectionClickListener);
    LinearLayout.LayoutParams collectionParams = new LinearLayout.LayoutParams(ScreenAdapter.getInstance().scaleHeight(380), ScreenAdapter.getInstance().scaleHeight(162));
    collectionParams.gravity = Gravity.CENTER_VERTICAL;
    controlBar.addView(collectionButton, collectionParams);
    // recycleButton
    recycleButton = new LeftImageTextView(context);
    recycleButton.setFocusable(true);
    recycleButton.setTextColor(Color.WHITE);
    recycleButton.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scaleHeight(48.0F));
    recycleButton.setTypeface(AppUtils.getTypeface(this
      .getContext()));
    recycleButton.setImageSize(iconWidth, iconHeight);
    recycleButton.setNextFocusUpId(100001);
    recycleButton.setOnClickListener(recycleClickListener);
    LinearLayout.LayoutParams recycleParams = new LinearLayout.LayoutParams(ScreenAdapter.getInstance().scaleHeight(380), ScreenAdapter.getInstance().scaleHeight(162));
    recycleParams.gravity = Gravity.CENTER_VERTICAL;
    recycleParams.leftMargin = ScreenAdapter.getInstance().scaleHeight(72);
    recycleParams.rightMargin = ScreenAdapter.getInstance().scaleHeight(66);
    controlBar.addView(recycleButton, recycleParams);
  }
  
  /**
   * Ignores a null or empty list and an index at or past the end. Example: for three videos, index
   * 3 changes nothing and index 1 binds the second video.
   */
  public final void bindVideo(List<VideoBean> videoBeans, int currentPlayingIndex)
  {
    if ((videoBeans == null) || (videoBeans.size() == 0)) 
      return;
    if (currentPlayingIndex >= videoBeans.size())
      return;
    videoList.setItems(videoBeans, currentPlayingIndex);
    currentVideo = videoBeans.get(currentPlayingIndex);
    // A null entry hides the bar, although the list above has already been updated.
    if (currentVideo == null)
    {
      controlBar.setVisibility(GONE);
    }
    else
    {
      controlBar.setVisibility(VISIBLE);
      // The thumbnail is requested at 433 by 238; a null return from loadBitmap leaves the current
      // image in place.
      String url = com.android.volley.AppHelper.thumbnailUrl(
        currentVideo.getThumbnail(), 433, 238);
      Bitmap bitmap = 
        BaseApplication.getInstance().getImageLoader().loadBitmap(url, new PanelImageCallback(this, url));
      if (bitmap != null)
        thumbnail.setImageBitmap(bitmap);
      titleView.setText(currentVideo.getTitle());
      refreshCollectionButton();
      refreshRecycleButton();
    }
  }

  /**
   * Queries the store on every call, so changes made by CollectionClickListener show at once. A
   * collected video gets the uncollect label and the default background, and an uncollected one
   * gets the collect label and the collection background.
   */
  final void refreshCollectionButton()
  {
    if (currentVideo == null)
    {
      return;
    }
    
    CollectionDao collectionDao = new CollectionDao();
    boolean exists = collectionDao.existsById(currentVideo.getId());
    if (exists)
    {// 已收藏
      collectionButton
          .setBackgroundResource(R.drawable.selector_play_video_default_btn_bg);
      collectionButton
          .setText(this.getContext().getString(
              R.string.string_play_video_uncollection_btn_label));
      collectionButton
          .setImageResource(R.drawable.play_video_collection_icon);
    }
    else
    {// 未收藏
      collectionButton
          .setBackgroundResource(R.drawable.selector_play_video_collection_btn_bg);
      collectionButton.setText(this.getContext().getString(
          R.string.string_play_video_collection_btn_label));
      collectionButton
          .setImageResource(R.drawable.play_video_uncollection_icon);
    }
  }

  /**
   * Loop state comes from AppHelper.isSingleLoop on the context, not from a field here, so the
   * button mirrors whatever setting is stored there.
   */
  final void refreshRecycleButton() {
    if (com.android.volley.AppHelper.isSingleLoop(this.getContext())) {
      recycleButton
          .setBackgroundResource(R.drawable.selector_play_video_default_btn_bg);
      recycleButton.setText(this.getContext()
          .getString(R.string.string_play_video_unrecycle_btn_label));
      recycleButton
          .setImageResource(R.drawable.play_video_recycle_icon);
    } else {
      recycleButton
          .setBackgroundResource(R.drawable.selector_play_video_recycle_btn_bg);
      recycleButton.setText(this.getContext().getString(
          R.string.string_play_video_recycle_btn_label));
      recycleButton
          .setImageResource(R.drawable.play_video_unrecycle_icon);
    }
  }
  
  /**
   * Each time the panel becomes visible, the list scrolls back to its selected item so the bound
   * video is in view.
   */
  @Override
  public void setVisibility(int visibility)
  {
    super.setVisibility(visibility);
    if (visibility == VISIBLE) 
      videoList.scrollToSelected();
  }
  
  public void setOnVideoSelectedListener(SongSelectListener songSelectListener)
  {
    videoSelectedListener = songSelectListener;
  }
  
  public void setOnRecycleBtnChangedListener(LoopChangeListener loopChangeListener)
  {
    recycleChangedListener = loopChangeListener;
  }
}
