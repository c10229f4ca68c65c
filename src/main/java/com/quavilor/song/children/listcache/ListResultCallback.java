/*
 * Receives the outcome of one list request started by ListRequester.loadList and turns it into a
 * ListLoadListener call. On success it stores the new list in the owner's cache, or appends it to
 * the list that was cached when the request began. On failure it leaves the cache untouched. In
 * both cases it removes the first matching in-flight record from the owner's pendingRequests, and
 * it notifies the listener only if such a record was found.
 */
package com.quavilor.song.children.listcache;

import android.util.Log;

import com.quavilor.song.children.bean.CategoryBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.j.ResultListener;

final class ListResultCallback implements ResultListener {

	private ListRequester owner;
	private final int page;
	/**
	 * The cache entry seen when the request started; null means the result becomes the new cache
	 * entry.
	 */
	private final VideoListBean cachedList;
	private final CategoryBean tabBean;
	private final ListLoadListener callBack;

	ListResultCallback(final ListRequester owner,
			final CategoryBean tabBean,
			final VideoListBean cachedList, 
			final ListLoadListener callBack, 
			final int page) {
		this.owner = owner;
		this.tabBean = tabBean;
		this.cachedList = cachedList;
		this.callBack = callBack;
		this.page = page;
	}

	@Override
	public final void onSuccess(Object result) {
		VideoListBean resultList = (VideoListBean) result;
		if (resultList == null || this.tabBean == null) {
			Log.e("ClassicListHttpRequester::putListToMemory", "list "
					+ resultList + " tabBean " + this.tabBean);
			// With no usable result, the listener still receives whatever the cache holds now,
			// which may be null.
			resultList = this.owner.getCachedList(this.tabBean);
		} else {
			if (cachedList == null) {
				// 缓存中没有的时候
				this.owner.getMemoryCache().put(this.tabBean.getName(),
						resultList);
			} else {
				// The map still points at cachedList, so no put is needed after addAll.
				cachedList.addAll(resultList);
				resultList = cachedList;
			}
		}

		boolean found = false;

		// Only the first matching record is removed. Once clear has emptied the list, nothing
		// matches and the listener is not called.
		if (this.tabBean != null && page > 0) {
			int size = this.owner.pendingRequests.size();
			for (int i = 0; i < size; i++) {
				PendingRequest request = (PendingRequest) this.owner.pendingRequests.get(i);
				if (request.matches(this.tabBean, page)) {
					this.owner.pendingRequests.remove(i);
					found = true;
					break;
				}
			}
		}

		if (found && this.callBack != null) {
			// Success reports 2, failure reports -1 with a null list, and the cache path in
			// loadList reports 1.
			this.callBack.onResult(2, this.tabBean, this.page,
					resultList);
		}
	}

	@Override
	public final void onFailure(String error) {
		boolean found = false;

		if (this.tabBean != null && page > 0) {
			int size = this.owner.pendingRequests.size();
			for (int i = 0; i < size; i++) {
				PendingRequest request = (PendingRequest) this.owner.pendingRequests.get(i);
				if (request.matches(this.tabBean, page)) {
					this.owner.pendingRequests.remove(i);
					found = true;
					break;
				}
			}
		}

		if (found && this.callBack != null) {
			this.callBack.onResult(-1, this.tabBean, this.page, null);
		}
	}
}
