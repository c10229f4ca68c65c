/*
 * Binds a VideoListBean to list rows, and as a PageViewFactory it also inflates those rows.
 * createPageView builds each VideoPreference with the current click listener. getView never
 * inflates: it only rebinds a view it is handed. setListBean replaces the data, and getTotal
 * reports the bean's overall total, which can differ from getCount.
 */
package com.quavilor.song.children.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavilor.song.children.R;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.view.BasePage;
import com.quavilor.song.children.view.PageViewFactory;
import com.quavilor.song.children.view.preference.VideoPreference;

import java.util.List;

/**
 * 电影列表
 */
public final class VideoAdapter extends BaseAdapter implements PageViewFactory {

	/**
	 * The items field holds the list taken from listBean when it was set.
	 */
	private VideoListBean listBean;
	private List items;
	private View.OnClickListener clickListener;

	@Override
	public Object getItem(int position) {
		return getItemBean(position);
	}

	public VideoListBean getListBean() {
		return listBean;
	}

	/**
	 * Passing false for notifyChanged swaps the data without refreshing views at once.
	 */
	public void setListBean(VideoListBean listBean, boolean notifyChanged) {
		this.listBean = listBean;
		if (listBean != null) {
			Log.i("VideoAdapter::setList", " listBean size"
					+ listBean.getItems().size());
			this.items = listBean.getItems();
		} else {
			this.items = null;
		}
		if (notifyChanged) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 列表的总数，不是当前列表子项的数量。
	 */
	public int getTotal() {
		return listBean != null ? listBean.getTotal() : 0;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public VideoBean getItemBean(int position) {
		// A missing list or an out-of-range position gives null.
		if (items == null || position < 0 || position >= items.size()) {
			return null;
		}
		return (VideoBean) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no convertView this returns null, because only views supplied by the caller are
		// rebound.
		VideoPreference view = null;
		if (convertView != null) {
			view = (VideoPreference) convertView;
			view.setChildSongBean((VideoBean) items.get(position));
			VideoViewHolder holder = (VideoViewHolder) view.getTag();
			// The holder is created once per view and reused; only its position is updated on each
			// bind.
			if (holder == null) {
				holder = new VideoViewHolder();
			}
			holder.position = position;
			view.setTag(holder);
		}
		return view;
	}

	/**
	 * Views that are not VideoPreference are ignored, so callers can pass any row;
	 * resumeImageIfVideo works the same way.
	 */
	public static void suspendImageIfVideo(View view) {
		if (view instanceof VideoPreference) {
			((VideoPreference) view).suspendImage();
		}
	}

	public static void resumeImageIfVideo(View view) {
		if (view instanceof VideoPreference) {
			((VideoPreference) view).resumeImage();
		}
	}

	@Override
	public View createPageView(BasePage parent) {
		View ret = null;
		// Logs and returns null when there is no parent.
		if (parent == null) {
			Log.e("VideoAdapter::createDefaultView", "parent is null");
		} else {
			VideoPreference view = (VideoPreference) LayoutInflater.from(
					parent.getContext()).inflate(R.layout.layout_classic_list_item,
					parent, false);
			ScreenAdapter.adaptView(view);
			ret = view;
			// Each view keeps the listener set at creation, so a later setClickListener call does
			// not reach views already built.
			view.setOnClickListener(clickListener);
		}
		return ret;
	}

	@Override
	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
