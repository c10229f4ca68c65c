/*
 * LinearLayout that shows one child view per BaseAdapter item. setAdapter builds the children from
 * scratch and then registers an observer. updateRecycle rebuilds them in place, passing each
 * existing child back to the adapter as convertView.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class AdapterLinearLayout extends LinearLayout {
	BaseAdapter adapter;

	public AdapterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private final DataSetObserver observer = new AdapterDataObserver(this);

	public void setAdapter(BaseAdapter newAdapter) {
		// Unregistering the old adapter stops its later data changes from refilling this layout.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			adapter = null;
		}
		adapter = newAdapter;
		removeAllViews();
		if (adapter != null && adapter.getCount() != 0) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				// A null convertView makes the adapter create a new view for every item.
				View view = adapter.getView(i, null, this);
				addView(view);
			}
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
	}

	public final View getChildViewAt(int index) {
		if (index >= 0 && index < getChildCount()) {
			return getChildAt(index);
		}
		return null;
	}

	public final View requestFirstChildFocus(int delta) {
		View view = getChildViewAt(0);
		if (view != null) {
			view.requestFocus();
		}
		return view;
	}

	// 数据变化时复用已有子view重新填充
	static void updateRecycle(AdapterLinearLayout layout) {
		if (layout.adapter == null) {
			layout.removeAllViews();
			return;
		}
		int childCount = layout.getChildCount();
		int count = layout.adapter.getCount();
		// Loops over the larger count. For example, with 5 children and 3 items, passes 0–2 reuse
		// a child and passes 3–4 only remove one, leaving 3.
		int max = childCount > count ? childCount : count;
		Log.i("AdapterLinearLayout::updateRecycle", "childCount = " + childCount + "; count = " + count + "; ");
		for (int i = 0; i < max; i++) {
			View convertView = null;
			if (i < childCount) {
				// Index 0 is taken on every pass because each pass removes the front child and
				// appends the rebuilt view at the end, which keeps item order.
				convertView = layout.getChildAt(0);
				layout.removeViewAt(0);
			}
			if (i < count) {
				layout.addView(layout.adapter.getView(i, convertView, layout));
			}
		}
	}
}
