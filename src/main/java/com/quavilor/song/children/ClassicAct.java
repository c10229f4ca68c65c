/*
 * Category browser with a left column of tabs built by an adapter and a paged grid of videos, both
 * wired to listener objects that call back into this activity. onCreate hides the grid through
 * setLoadingState(1) and starts loadCategories. onCategoriesLoaded fills the tabs and focuses the
 * first one, or finishes with a toast when the list is null. loadTabVideos records selectedTab and
 * asks ListRequester for that tab's loaded page, and loadMoreIfNeeded requests the following page
 * ahead of time. Key handling routes D-pad input between the tab column and the grid.
 */
package com.quavilor.song.children;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavilor.song.children.adapter.ClassicTabsAdapter;
import com.quavilor.song.children.adapter.TabHolder;
import com.quavilor.song.children.adapter.TabKeyListener;
import com.quavilor.song.children.adapter.TabSelectListener;
import com.quavilor.song.children.adapter.VideoAdapter;
import com.quavilor.song.children.adpopup.ScaleMode;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.j.HttpTaskManager;
import com.quavilor.song.children.j.ResultListener;
import com.quavilor.song.children.listcache.ListRequester;
import com.quavilor.song.children.request.CategoryRequest;
import com.quavilor.song.children.util.AppUtils;
import com.quavilor.song.children.view.AdapterLinearLayout;
import com.quavilor.song.children.view.BasePage;
import com.quavilor.song.children.view.LoadingRotateView;
import com.quavilor.song.children.view.PageScrollController;
import com.quavilor.song.children.widget.DownKeyListener;
import com.quavilor.song.children.widget.PageSwitchListener;
import com.quavilor.song.children.widget.VideoVPageView;

import java.util.List;

public class ClassicAct extends BaseActivity {

	/** 当前选中的标签 */
	TabHolder selectedTab;
	/** 整个界面 */
	private View rootView;
	ClassicTabHandler tabHandler = new ClassicTabHandler(this);
	/** 左侧标签栏 */
	AdapterLinearLayout tabsLayout;
	/** 页码号 */
	TextView pageNumText;
	/** 标签 */
	ClassicTabsAdapter categoryAdapter;
	/** 标签控制 */
	PageScrollController tabController;
	/** 左侧标签栏滚动 */
	private ScrollView tabScrollView;
	/** 视频分页 */
	VideoVPageView pageView;
	/** 视频页控制 */
	VideoAdapter pageAdapter;
	/** 当前标签 */
	View leftTabView;
	private LoadingRotateView loadingView;
	/** 标签数据请求回调 */
	private ResultListener dataCallback = new ClassicTabsRequestListener(this);
	/** 标签键控制 */
	private final TabKeyListener tabKeyListener = new ClassicPanelKeyListener(this);
	/** 标签选择控制 */
	private final TabSelectListener tabFocusListener = new ClassicTabFocusListener(this);
	/** 视频页切换控制 */
	private final PageSwitchListener pageSwitchListener = new ClassicScrollListener(this);
	/** 视频页向下键监听 */
	private final DownKeyListener downKeyListener = new ClassicPageSelectListener(this);
	/** item的点击 */
	private final View.OnClickListener itemClickListener = new ClassicItemClickListener(this);
	private View upPageIcon;
	private View nextPageIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_classic);
		rootView = findViewById(R.id.root_classic);

		tabsLayout = (AdapterLinearLayout) findViewById(R.id.classic_left_tabs_all);
		tabScrollView = (ScrollView) findViewById(R.id.classic_left_tabs_sv);
		pageNumText = (TextView) findViewById(R.id.classic_page_num);
		pageView = (VideoVPageView) findViewById(R.id.classic_page_view);
		// Two BasePage views are given to the grid; turning clipChildren off lets their children
		// draw beyond the page bounds.
		BasePage p1 = new BasePage(this);
		BasePage p2 = new BasePage(this);
		p1.setClipChildren(false);
		p2.setClipChildren(false);
		pageView.setViews(p1, p2);
		loadingView = (LoadingRotateView) findViewById(R.id.classic_list_loading_lrv);

		nextPageIcon = findViewById(R.id.classic_tab_list_next_page_icon);
		upPageIcon = findViewById(R.id.classic_tab_list_up_page_icon);
		ScreenAdapter.adaptViewTree(rootView, new int[] { R.id.classic_list_loading_lrv }, ScaleMode.COMPUTE_BY_HEIGHT);

		categoryAdapter = new ClassicTabsAdapter();
		categoryAdapter.setSelectListener(tabFocusListener);
		categoryAdapter.setKeyListener(tabKeyListener);
		tabsLayout.setAdapter(categoryAdapter);

		pageAdapter = new VideoAdapter();
		pageView.setAdapter(pageAdapter);
		pageView.setOnPageSwitchListener(pageSwitchListener);
		pageView.setOnDownKeyPressedListener(downKeyListener);
		pageAdapter.setClickListener(itemClickListener);

		// Built only after the tab adapter is attached, together with the scroll view and the next
		// and previous page icons.
		tabController = new PageScrollController(tabsLayout, tabScrollView, categoryAdapter, nextPageIcon, upPageIcon);

		// The grid starts hidden while categories load, and key events on the reload button go to
		// ClassicViewKeyListener.
		setLoadingState(1);
		loadingView.setOnKeyListenerOfReloadBtn(new ClassicViewKeyListener(this));

		loadCategories();
	}

	/**
	 * 显示页码，每页 9 个视频
	 */
	final void updatePageNum(int pageIndex, int itemCount) {
		// Ceiling division by 9. For example, 20 items give 20/9 = 2, plus 1 for the remainder, so
		// 3 pages, and pageIndex 0 is shown as 1/3; 0 items give 0 pages.
		int pageCount = itemCount / 9;
		if (itemCount % 9 > 0) {
			pageCount++;
		}
		pageNumText.setText(String.valueOf(pageIndex + 1) + "/" + pageCount + "\u9875");
	}

	final void loadCategories() {
		// The request carries a source tag and the app's version code, and its result is delivered
		// to dataCallback; the final true is passed straight to loadInBackground.
		CategoryRequest params = new CategoryRequest();
		int versionCode = AppUtils.getVersionCode(this);

		params.put("source", "android");
		params.put("version", String.valueOf(versionCode));

		HttpTaskManager.getInstance().loadInBackground(dataCallback, params, true);
	}

	final void setLoadingState(int state) {
		// States 1 and 3 hide the grid and state 2 shows it. Any other value leaves the grid as it
		// is but is still passed to the loading view.
		switch (state) {
		case 1:
			pageView.setVisibility(View.GONE);
			break;
		case 2:
			pageView.setVisibility(View.VISIBLE);
			break;
		case 3:
			pageView.setVisibility(View.GONE);
			break;
		}
		loadingView.setState(state);
	}

	final void loadTabVideos(TabHolder tab) {
		// A null tab or null category is ignored, and selectedTab keeps its previous tab.
		if (tab != null && tab.bean != null) {
			selectedTab = tab;
			// A false return from loadList shows loading state 1 with the grid hidden; true shows
			// state 2 with the grid visible.
			if (!ListRequester.getInstance().loadList(tab.bean, tab.loadedPage, new ClassicTabSwitchListener(this, tab))) {
				setLoadingState(1);
			} else {
				setLoadingState(2);
			}
		}
	}

	final void loadMoreIfNeeded(int pageIndex, int pageSize) {
		if (pageAdapter != null) {
			int count = pageAdapter.getCount();
			// Runs only while fewer items are loaded than getTotal reports and at least one
			// item is loaded.
			if (count < pageAdapter.getTotal() && count > 0) {
				// 翻到距已加载末尾不足两页时加载下一批
				count -= 18;
				// Example with pageSize 9, 45 items loaded and getTotal above 45: count becomes
				// 27. Page 2 gives 27 > 27, which is false; page 3 gives 36 > 27 and requests
				// loadedPage + 1 with a ClassicTabPreviewListener.
				if ((pageIndex + 1) * pageSize > count && selectedTab != null && selectedTab.bean != null) {
					ListRequester.getInstance().loadList(selectedTab.bean, selectedTab.loadedPage + 1,
							new ClassicTabPreviewListener(this));
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (pageView != null) {
				// While a tab exists and lacks focus, keys go to the grid. Otherwise only Right is
				// handled here, moving focus to the grid's first item; a null leftTabView also
				// takes this second branch.
				if (leftTabView != null && !leftTabView.hasFocus()) {
					consumed = pageView.onKeyDown(keyCode, event);
				} else {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						consumed = pageView.focusPageItem(0);
					}
				}
			}

			if (!consumed) {
				switch (keyCode) {
				// Keys the grid did not consume fall through: Left returns focus to the current
				// tab, and Space and Back clear ListRequester's data before finishing.
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (leftTabView != null) {
						leftTabView.requestFocus();
					}
					break;
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_BACK:
					ListRequester.getInstance().clear();
					finish();
					consumed = true;
					break;
				default:
					break;
				}

			}
		}

		if (!consumed) {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	final void onCategoriesLoaded(List list) {
		if (categoryAdapter != null) {
			// The tabs are set and the first one focused even when list is null, before the null
			// check finishes the activity and shows a toast.
			categoryAdapter.setItems(list);
			tabsLayout.requestFirstChildFocus(0);
			tabController.scheduleIconUpdate();
		}
		if (list == null) {
			finish();
			com.android.volley.toolbox.AppFolders.showToast(this, "\u8bf7\u6c42\u7f51\u7edc\u5931\u8d25");
		}
	}
}
