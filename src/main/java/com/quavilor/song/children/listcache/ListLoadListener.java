/*
 * Callback that ListRequester uses to report a result code, the category, the page and the list,
 * which is null on failure.
 */
package com.quavilor.song.children.listcache;

import com.quavilor.song.children.bean.CategoryBean;
import com.quavilor.song.children.bean.VideoListBean;

public interface ListLoadListener {
	
	public abstract void onResult(int resultCode, CategoryBean tabBean, int page,
			VideoListBean list);

}
