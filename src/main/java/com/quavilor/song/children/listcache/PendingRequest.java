/*
 * Holds a category name and a page in package-private fields, which ListRequester overwrites on
 * its probe and which ListResultCallback matches against.
 */
package com.quavilor.song.children.listcache;

import android.text.TextUtils;

import com.quavilor.song.children.bean.CategoryBean;

/**
 * Identifies a request by category name and page.
 */
final class PendingRequest  {
	String key;
	int page;
	
	PendingRequest(String key , int page) {
		this.key = key;
		this.page = page;
	}

	/**
	 * Two null keys count as equal here, and this is the comparison LinkedList.contains uses.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o instanceof PendingRequest) {
			PendingRequest other = (PendingRequest)o;
			return TextUtils.equals(other.key, this.key) && other.page == this.page;
		}else{
			return false;
		}
	}
	
	/**
	 * Unlike equals, this check requires a non-null key, so a null key never matches.
	 */
	public final boolean matches(CategoryBean tabBean, int page) {
		return tabBean != null && this.key != null && this.key.equals(tabBean.getName()) && this.page == page;
	}
}
