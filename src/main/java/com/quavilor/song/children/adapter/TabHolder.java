/*
 * Per-tab state kept as a view's tag: its view, position and bean, and page counters that start at
 * 0 visible and 1 loaded.
 */
package com.quavilor.song.children.adapter;

import com.quavilor.song.children.bean.CategoryBean;
import com.quavilor.song.children.view.ClassicTabItem;

public final class TabHolder {
	public int visiblePage = 0;
	public int position;
	public int loadedPage = 1;
	public ClassicTabItem tabView;
	public CategoryBean bean; 
}
