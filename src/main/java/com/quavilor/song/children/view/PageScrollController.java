/*
 * Pages a vertical ScrollView of tab holders by one screen-scaled page when the D-pad moves past
 * what is fully visible, and shows or hides next and previous page icons. PageKeyHandler,
 * registered on the adapter in the constructor, calls scrollDownToTab or scrollUpToTab. These
 * start a smooth scroll, set the scrolling flag and queue a focus message to UpdateHandler, which
 * moves focus and clears the flag, then schedule an icon refresh 400 ms later. The first call to
 * isShowAllInScrollView after the layout has a height pads the layout's bottom so that its height
 * becomes a whole number of pages.
 */
package com.quavilor.song.children.view;

import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.quavilor.song.children.adapter.ClassicTabsAdapter;
import com.quavilor.song.children.adapter.TabHolder;
import com.quavilor.song.children.adapter.TabKeyListener;
import com.quavilor.song.children.adpopup.ScreenAdapter;

public final class PageScrollController {
	// 存放tabhodler的容器
	final AdapterLinearLayout adapterLayout;
	private final ClassicTabsAdapter tabsAdapter;
	/**
	 * Set when a scroll starts and cleared only when UpdateHandler handles the focus message;
	 * PageKeyHandler consumes up and down keys while it is true.
	 */
	boolean scrolling = false; // 是否正在滚动
	// 页面高度
	int pageHeight = 775;
	// 是否已补齐底部padding
	private boolean initialized = false;
	// 下一页图标
	private View nextIcon;
	// 上一页图标
	private View prevIcon;
	// 处理焦点移动和翻页图标更新的Handler
	UpdateHandler updateHandler = new UpdateHandler(this);
	// 按键监听器，上下键时自己滚动页面并移动焦点
	private TabKeyListener keyListener = new PageKeyHandler(this);
	// 中间的ScrollView
	final ScrollView scrollView;

	/**
	 * Registering keyListener here routes the adapter's tab key events into this controller from
	 * construction on, and pageHeight, 775 before scaling, becomes the screen-scaled page size.
	 */
	public PageScrollController(AdapterLinearLayout adapterLayout,
			ScrollView scrollView, ClassicTabsAdapter adapter, View nextIcon,
			View prevIcon) {
		this.adapterLayout = adapterLayout;
		this.scrollView = scrollView;
		this.tabsAdapter = adapter;
		// 设置了移动监控，会回调
		tabsAdapter.setKeyListener(keyListener);
		// 页面高度，不同屏幕不同处理
		pageHeight = ScreenAdapter.getInstance().scaleHeight(pageHeight);
		this.nextIcon = nextIcon;
		this.prevIcon = prevIcon;
	}

	/**
	 * Because the handler removes any pending update first, repeated calls within 400 ms collapse
	 * into a single icon refresh.
	 */
	public final void scheduleIconUpdate() {
		// 400 后更新图标
		updateHandler.scheduleIconUpdate();
	}

	/**
	 * With no children nothing changes; otherwise the next icon is shown unless the last child is
	 * fully visible, and the previous icon unless the first child is.
	 */
	public final void updatePageIcons() {
		int count = adapterLayout.getChildCount();
		if (count > 0) {
			// 设置下一页、上一页图标visiable
			if (nextIcon != null) {
				// 判断最后一个当前是否显示在屏幕内
				boolean lastShown = (this.isShowAllInScrollView(this.adapterLayout
						.getChildAt(count - 1)));
				int visibility = lastShown?View.INVISIBLE:View.VISIBLE;//最后一个完全显示时隐藏下一页标记
				// 设置下一页图表显示/隐藏
				if (nextIcon.getVisibility() != visibility) {
					nextIcon.setVisibility(visibility);
				}
				Log.i("fortest::updatePageIcons"," ======= next page icon visible "+visibility);
			}
			if(prevIcon!=null){
				// 上一页标记，根据第一个子项是否显示全
				boolean firstShown = (this.isShowAllInScrollView(this.adapterLayout
						.getChildAt(0)));
				// 隐藏上一页标记
				int visibility = firstShown?View.INVISIBLE:View.VISIBLE;
				// 设置上一页图表显示/隐藏
				if (prevIcon.getVisibility() != visibility) {
					prevIcon.setVisibility(visibility);
				}
				Log.i("fortest::updatePageIcons"," ======= up page icon visible "+visibility);

			}
		}
	}

	/**
	 * Scrolls down one page only when the item after focusTab exists and is not fully visible. It
	 * returns false for a null tab, a tab without a view, a missing next item or one already fully
	 * in view. Example: with pageHeight 775, a next item that lies partly below the viewport
	 * triggers smoothScrollBy(0, 775), and that item's view is then focused by the queued message.
	 */
	boolean scrollDownToTab(TabHolder focusTab) {
		// 是否已处理按键
		boolean handled = false;
		boolean shouldScroll = true;
		if (focusTab != null && focusTab.tabView != null) {
			View v = this.adapterLayout.getChildViewAt(focusTab.position + 1);
			if(v != null){//下一Item存在
				Log.i("ClassicTabScroll::onDownKeyDown","2 isShowAllInScrollView = " + isShowAllInScrollView(v));
				if(isShowAllInScrollView(v)){//下一Item已在ScrollView区域已显示出来
					shouldScroll = false; //不滚动
				}
			} else {
				shouldScroll = false; //没有下一Item，不滚动
			}
			// 向下滚动
			if ((shouldScroll)) {
				scrollView.smoothScrollBy(0, this.pageHeight);
				// 向下滚动后返回true
				scrolling = true;
				// 在定时handler中获取焦点v。
				updateHandler.sendMessage(updateHandler.obtainMessage(
						UpdateHandler.MSG_FOCUS_TAB, v));
				// 400 后更新图标
				updateHandler.scheduleIconUpdate();
				handled = true;
			} else {
				handled = false;
			}
		}
		return handled;
	}

	// 向上滚动
	boolean scrollUpToTab(TabHolder focusTab) {
		// 是否已处理按键
		boolean handled = false;
		boolean shouldScroll = true;
		if (focusTab != null && focusTab.tabView != null) {
			View v = this.adapterLayout.getChildViewAt(focusTab.position - 1);
			if(v != null){//上一Item存在
				Log.i("ClassicTabScroll::onDownKeyDown","2 isShowAllInScrollView = " + isShowAllInScrollView(v));
				if(isShowAllInScrollView(v)){//上一Item已在ScrollView区域已显示出来
					shouldScroll = false; //不滚动
				}
			} else {
				shouldScroll = false; //没有上一Item，不滚动
			}
			// 向上滚动
			if ((shouldScroll)) {
				scrollView.smoothScrollBy(0, -this.pageHeight);
				scrolling = true;
				updateHandler.sendMessage(updateHandler.obtainMessage(
						UpdateHandler.MSG_FOCUS_TAB, v));
				updateHandler.scheduleIconUpdate();
				handled= true;
			} else {
				Log.i("ClassicTabScroll::onUpKeyDown","2 isShowAllInScrollView = " + isShowAllInScrollView(v));
				handled= false;
			}
		}
		return handled;
	}
	/**
	 * 当前TabHolder是否显示在ScrollView内
	 * @param child
	 * @return
	 */
	final boolean isShowAllInScrollView(View child) {
		if(!initialized){ // 第一次
			// 添加padding对齐滚动页面
			int height = adapterLayout.getHeight();
			Log.i("ClassicTabScroll::init()","height " + height + " mHPage " + pageHeight);
			// A height of 0 means the layout has not been measured yet, so initialized stays false
			// and a later call tries again.
			if(height > 0){
				// 高度中不足一页的部分
				int gap = adapterLayout.getHeight() % pageHeight;
				int bottomgap = 0;
				if(gap > 0){
					bottomgap = pageHeight - gap;
					// 底部补齐到整页高度
					adapterLayout.setPadding(adapterLayout.getPaddingLeft(), adapterLayout.getPaddingTop(), adapterLayout.getPaddingRight(), adapterLayout.getPaddingBottom() +  bottomgap);
				}
				Log.i("ClassicTabScroll::init()","bottom " + bottomgap);
				initialized = true;
			}
		}

		if (child == null) {
			return false;
		} else {
			int top = scrollView.getScrollY();//获取y轴偏移量
			int bottom = top + scrollView.getHeight();// scrollview显示的最底部
			Log.i("ClassicTabScroll::isShowAllInScrollView", "top,bottom = " + top + "," + bottom + "child.top,bottom = " + child.getTop() + "," + child.getBottom());
			if (top <= child.getTop() && bottom >= child.getBottom()) {//完全显示在可见区域内
				return true;
			} else {
				return false;
			}
			
		}
	}
	
}
