/*
 * Toggles whether the pause panel's current video is in the collection store when the panel's
 * collection button is clicked. It looks the video up by id in a new CollectionDao, removes it if
 * present or inserts it if absent, and sends an analytics event whose label ends with the new
 * state. It then has the panel redraw the button.
 */
package com.quavilor.song.children.view;

import android.view.View;

import com.quavilor.song.children.ChildrenSongPlayAct;
import com.quavilor.song.children.analytics.AnalyticsTracker;
import com.quavilor.song.children.database.CollectionDao;

final class CollectionClickListener implements View.OnClickListener
{
  private VideoPausePanel panel;
  
  CollectionClickListener(VideoPausePanel videoPausePanel) {
    this.panel = videoPausePanel;
  }
  
  public void onClick(View v)
  {
    // No video is bound yet, or bindVideo bound a null entry, so there is nothing to toggle.
    if (this.panel.currentVideo == null)
    {
      return;
    }
    CollectionDao collectionDao = new CollectionDao();
    // 通过getId查询判断是否已收藏
    boolean exists = collectionDao.existsById(this.panel.currentVideo.getId());
    String title;
    String eventName;
    if (exists)
    {
      title = this.panel.currentVideo.getTitle();
      eventName = "收藏按钮点击";
      collectionDao.removeById(this.panel.currentVideo.getId());
      // Label example: title "Song" and id 7 give "Song:id=7,collection=false".
      AnalyticsTracker.getInstance().sendEvent(ChildrenSongPlayAct.class
          .getName(), eventName, new StringBuilder(
          String.valueOf(title)).append(":id=")
          .append(this.panel.currentVideo.getId()).append(",collection=false")
          .toString());
    }
    else
    {
      collectionDao.insert(this.panel.currentVideo);
      title = this.panel.currentVideo.getTitle();
      eventName = "收藏按钮点击";
      AnalyticsTracker.getInstance().sendEvent(ChildrenSongPlayAct.class
          .getName(), eventName, new StringBuilder(
          String.valueOf(title)).append(":id=")
          .append(this.panel.currentVideo.getId()).append(",collection=true")
          .toString());
    }
    // Queries the store again so the button's text and icon match the state just written.
    this.panel.refreshCollectionButton();
  }
}
