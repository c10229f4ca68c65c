package com.quavilor.song.children.adapter;

import com.quavilor.song.children.bean.CategoryBean;
import com.quavilor.song.children.view.ClassicTabItem;

/**
 * Row data stored as the ClassicTabItem tag. position is the row the view was created for.
 */
public final class TabHolder {
	public int state = 0;
	public int position;
	public int defaultState = 1;
	public ClassicTabItem tabView;
	public CategoryBean bean; 
}
