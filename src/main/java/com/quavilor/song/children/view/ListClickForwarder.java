/*
 * Passes item clicks from the horizontal list to the list's onItemClickListener, read at click
 * time, and drops them while that field is null.
 */
package com.quavilor.song.children.view;

import android.view.View;

class ListClickForwarder implements View.OnClickListener
{
  private HorizontalVideoList list;
  
  ListClickForwarder(HorizontalVideoList list) {
    this.list = list;
  }
  
  public void onClick(View view)
  {
    // 将点击事件捕捉后转交给外层监听器
    if (this.list.onItemClickListener != null)
    {
      this.list.onItemClickListener.onClick(view);
    }
  }
}
