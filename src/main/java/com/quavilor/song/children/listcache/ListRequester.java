/*
 * Serves category video lists at 90 items per page, first from an in-memory cache keyed by
 * category name and otherwise through an HTTP request. loadList checks the cache, then a list of
 * in-flight requests so the same category and page is not requested twice, records the new request
 * and passes a ListResultCallback to the request. That callback stores or extends the cached list,
 * removes the in-flight record and reports to the ListLoadListener. clear empties both the cache
 * and the in-flight list.
 */
package com.quavilor.song.children.listcache;

import android.text.TextUtils;
import android.util.Log;

import com.quavilor.song.children.bean.CategoryBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.j.HttpTaskManager;
import com.quavilor.song.children.j.ResultListener;
import com.quavilor.song.children.request.VideoListRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class ListRequester {
	/**
	 * Created lazily by getInstance; the constructor is private.
	 */
	private static ListRequester instance = null;

	/**
	 * Maps a category name to its VideoListBean. Later pages are passed to addAll on the cached
	 * object rather than stored as separate entries.
	 */
	private Map memoryCache = new HashMap();
	/**
	 * Reusable probe for the in-flight check in loadList. Its key and page are overwritten on
	 * every cache miss, and it is never itself added to pendingRequests.
	 */
	private PendingRequest pendingRequest;

	/**
	 * PendingRequest records for requests that were sent but not yet answered. The list is
	 * package-private because ListResultCallback removes entries from it.
	 */
	final LinkedList pendingRequests = new LinkedList();

	private ListRequester() {
	}

	public final static ListRequester getInstance() {
		if (instance == null) {
			instance = new ListRequester();
		}
		return instance;
	}

	/**
	 * Recreates the map if it is null, so callers can use the result directly.
	 */
	final Map getMemoryCache() {
		if (memoryCache == null) {
			memoryCache = new HashMap();
		}
		return memoryCache;
	}

	/**
	 * Returns null when the bean, its name or the cache entry is missing.
	 */
	final VideoListBean getCachedList(final CategoryBean tabBean) {
		VideoListBean list = null;

		if (tabBean != null && tabBean.getName() != null) {
			list = (VideoListBean) this.getMemoryCache().get(tabBean.getName());
		}

		return list;
	}

	/**
	 * Builds a request for 90 items on the given page, adds every category attribute whose key and
	 * value are both non-empty, and starts it through HttpTaskManager. Invalid input is only
	 * logged, and then no request is sent and no callback follows.
	 */
	private static void loadListFromHttp(CategoryBean tabBean, int page,
			ResultListener callback) {
		if (tabBean == null || page <= 0 || callback == null) {
			Log.i("ClassicListHttpRequester::getListFromHttp", "tabBean = "
					+ tabBean + " page = " + page + " callback = " + callback);
			return;
		}

		VideoListRequest params = new VideoListRequest();
		params.put("count", String.valueOf(90));
		params.put("page", String.valueOf(page));

		Map attrs = tabBean.getAttributes();
		if (attrs != null) {
			Set<Map.Entry<String, String>> entrySet = attrs.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					params.put(key, value);
				}
			}
		}

		HttpTaskManager.getInstance().loadInBackground(callback, params, true);
	}

	/**
	 * Returns true only when a cached list covering the page was handed to callBack synchronously.
	 * False means bad input, a duplicate of an in-flight request, or a new request whose result
	 * arrives later through callBack.
	 */
	public final boolean loadList(final CategoryBean tabBean,
			final int page, 
			final ListLoadListener callBack) {

		boolean result = true;

		if (tabBean == null || page <= 0) {
			Log.i("ClassicListHttpRequester::ClassicListHttpRequester",
					"tabBean is " + tabBean + " page is " + page + " callBack is " + callBack);
			result = false;
		} else {

			// 尝试下本地看看是否有缓存
			boolean hasCachedList = false;
			VideoListBean list = getCachedList(tabBean);
			// A null callBack skips the cache path, so the method goes to the network even when
			// the page is cached.
			if (list != null && callBack != null) {
				// The cache covers the page when it holds more items than all earlier pages
				// together: page 1 needs at least 1 item, and page 3 needs more than 180.
				if (list.getSize() > (page - 1)
						* 90) {
					hasCachedList = true;
					callBack.onResult(1, tabBean, page,
							list);
				}
			}

			if (!hasCachedList) {
				// 本地没有该tab的list 需要从网络获取
				boolean isProcessing = false;
				if (tabBean != null && page > 0) {
					if (pendingRequest == null) {
						pendingRequest = new PendingRequest(
								tabBean.getName(), page);
					}
					pendingRequest.key = tabBean.getName();
					pendingRequest.page = page;
					// Compared with PendingRequest.equals, so a match needs the same name and the
					// same page.
					isProcessing = pendingRequests.contains(pendingRequest);
				}
				if (isProcessing) {
					// 正在处理中
					result = false;
					Log.i("ClassicListHttpRequester::getListData", "已经在请求网络："
							+ tabBean.getName() + " page " + page);
				} else {
					result = false;

					if (tabBean != null && page > 0) {
						PendingRequest request = new PendingRequest(
								tabBean.getName(), page);
						// Recorded before the request starts, so a repeat call for the same name
						// and page is refused until ListResultCallback removes this entry.
						pendingRequests.add(request);
					}

					// The cached list, which may be null, goes to the callback so that a new page
					// is appended to it instead of replacing it.
					loadListFromHttp(tabBean, page,
							new ListResultCallback(this, tabBean, list, callBack, page));
				}
			}
		}

		return result;
	}

	/**
	 * Requests already running still complete, but their callbacks then find no in-flight entry
	 * and do not notify the listener.
	 */
	public final void clear() {
		if (this.memoryCache != null) {
			this.memoryCache.clear();
		}

		if (this.pendingRequests != null) {
			this.pendingRequests.clear();
		}
	}
}
