/*
 * Callbacks a PageView sends as a page switch starts, swaps and ends.
 */
package com.quavilor.song.children.widget;

import android.view.View;

/**
 * PageView的滚动状态监听器.
 */
public interface PageScrollListener {

    void onScrollStart();

    void onPagesChanged(View currentView, View nextView);

    void onScrollEnd();

}
