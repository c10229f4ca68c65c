/*
 * Holds a series item list; onIndex does nothing.
 */
package com.quavilor.song.children.bean;

import java.util.List;

public final class SeriesBean implements BaseBean {

	private List items;

	@SuppressWarnings("unused")
	public void setItems(List items) {
		this.items = items;
	}

	public void onIndex(int index) {

	}

	@SuppressWarnings("unused")
	public void addItem(EmptyEntry item) {
		// addItem only appends once setItems has supplied a list; until then, added items are
		// dropped.
		if (items != null) {
			items.add(item);
		}
	}

}
