/*
 * One batch of videos, with items starting as an empty list, plus the overall total reported by
 * the source.
 */
package com.quavilor.song.children.bean;

import java.util.ArrayList;
import java.util.List;

public final class VideoListBean implements BaseBean {

	private List items = new ArrayList();
	
	private int total;

	public List getItems() {
		return items;
	}
	
	public int getTotal() {
		return total;
	}
	
	@SuppressWarnings("unused")
	public void setItems(List items) {
		this.items = items;
	}
	
	public void addItem(VideoBean bean) {
		items.add(bean);
	}
	
	@SuppressWarnings("unused")
	public void addAll(VideoListBean list) {
		if (list != null && list.items != null) {
			if (items == null) {
				items = new ArrayList();
			}
			// Appends the other list's items and takes its total: 20 items plus 20 with a total of
			// 57 gives 40 items and a total of 57.
			items.addAll(list.items);
			total = list.total;
		}
	}
	
	@SuppressWarnings("unused")
	public void setTotal(int total) {
		this.total = total;
	}
	
	public int getSize() {
		// Returns 0 when setItems has set a null list.
		return items != null ? items.size() : 0;
	}
	
}
