/*
 * Builds the view for a BasePage and supplies a click listener.
 */
package com.quavilor.song.children.view;

import android.view.View;

public interface PageViewFactory
{
  public abstract View createPageView(BasePage page);
  
  public abstract View.OnClickListener getClickListener();
}
