/*
 * Builds tab views for a list of CategoryBean items. Each ClassicTabItem is inflated with a
 * TabHolder as its tag and shares one focus listener and one key listener. The two package-private
 * listener classes read focusedItem, selectListener and keyListener directly from this adapter, so
 * the focus tracking and event forwarding all run on this shared state. Each view's id is position
 * + 1, and getView points up and down focus at neighbouring ids.
 */
package com.quavilor.song.children.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavilor.song.children.R;
import com.quavilor.song.children.adpopup.ScaleMode;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.bean.CategoryBean;
import com.quavilor.song.children.view.ClassicTabItem;

import java.util.List;

public final class ClassicTabsAdapter extends BaseAdapter {

	/**
	 * Elements are cast to CategoryBean in getView.
	 */
	private List items;

	/**
	 * Read directly by ClassicTabFocusListener, and may stay null.
	 */
	TabSelectListener selectListener;
	
	TabKeyListener keyListener;
	
	/**
	 * Last tab to gain focus, written only by ClassicTabFocusListener.
	 */
	ClassicTabItem focusedItem;
	
	private View.OnFocusChangeListener focusListener = new ClassicTabFocusListener(this);
	
	private View.OnKeyListener keyEventListener = new ClassicTabKeyListener(this);

	@Override
	public Object getItem(int position) {
		// A missing list or an out-of-range position returns null instead of throwing.
		if (items == null || position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	public void setItems(List categoryBeans) {
		this.items = categoryBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem, there is no range check here.
        CategoryBean bean = (CategoryBean) items.get(position);
        View view = convertView;
        // A recycled view already carries its holder, id and listeners from createItem, so only
        // the bean and title are refreshed.
        if (view == null) {
            view = createItem(parent, position);
        }
        ClassicTabItem item = (ClassicTabItem) view;
        TabHolder holder = (TabHolder) item.getTag();
        holder.bean = bean;
        item.setTitle(bean.getName());
        // Ids are position + 1, so position 2 (id 3) sends up to id 2, the previous tab, while
        // position 0 (id 1) points at its own id, so focus stays on the first tab.
        if (position > 0) {
            item.setNextFocusUpId(position);
        } else if (position == 0) {
            item.setNextFocusUpId(position + 1);
        }

        // Down targets id position + 2, the next tab. With 4 items, position 1 (id 2) goes to id
        // 3, while the last position 3 (id 4) points at itself.
        if (position + 1 < getCount()) {
            item.setNextFocusDownId(position + 2);
        } else if (position + 1 == getCount()) {
            item.setNextFocusDownId(position + 1);
        }
        return item;
    }

    private View createItem(ViewGroup parent, int position) {
        View ret = null;
        // Without a parent, nothing is inflated and null is returned.
        if (parent == null) {
            Log.e("ClassicTabsAdapter::createItem", "parent is null");
        } else {
            Context context = parent.getContext();
            ClassicTabItem item = (ClassicTabItem) LayoutInflater.from(context).inflate(R.layout.
                    layout_classic_tab_item, parent, false);
            ret = item;
            item.bindViews(R.id.classic_tab_tem_tv);
            // Scales the inflated view tree in COMPUTE_BY_HEIGHT mode before it is used.
            ScreenAdapter.adaptViewTree(ret, null, ScaleMode.COMPUTE_BY_HEIGHT);
            TabHolder holder = new TabHolder();
            holder.position = position;
            holder.tabView = item;
            item.setTag(holder);
            item.setOnFocusChangeListener(focusListener);
            item.setOnKeyListener(keyEventListener);
            // getView's next-focus ids depend on this position + 1 id scheme.
            item.setId(position + 1);
        }
        return ret;
    }
	
	public void setSelectListener(TabSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setKeyListener(TabKeyListener keyListener) {
		this.keyListener = keyListener;
	}
	
}
