package com.quavilor.song.children;

import android.util.Log;

import com.quavilor.song.children.adapter.TabHolder;
import com.quavilor.song.children.bean.CategoryBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.listcache.ListLoadListener;

/**
 *   load data when switch to new tab
 *   1. load current tab
 *   2. reset page nav state
 *   3. store list
 */
final class ClassicTabSwitchListener implements ListLoadListener {

    /**
     * Both fields start as the same holder. currentTab is compared with activity.selectedTab, so
     * results that arrive after the user has changed tabs are not shown.
     */
    private final TabHolder initialTab;
    private ClassicAct activity;
    private TabHolder currentTab;

    /**
     * constructor
     * @param activity host activity for this listener
     * @param holder current tab selected
     */
    ClassicTabSwitchListener(ClassicAct activity, TabHolder holder) {
        this.activity = activity;
        initialTab = holder;
        currentTab = holder;
    }

    @Override
    public final void onResult(int flag, CategoryBean tabBean, int page, VideoListBean data) {

        Log.i("ClassicAct::onTabSwitch", " tabBean " + tabBean + "; page = " + page + " flag = " + flag);
        // -1 marks a failed load, 2 a result that needs no page update
        if (flag != -1) {

            // Only the tab that is still selected gets its list shown and its saved page restored.
            if (currentTab == activity.selectedTab) {
                activity.pageAdapter.setListBean(data, false);
                activity.pageView.setPage(activity.selectedTab.visiblePage);
            }
            // Flag 2 keeps the tab's loadedPage, and other success flags store the loaded page.
            if (flag != 2) {
                    currentTab.loadedPage = page;
            }

            // The page number and the loading state belong to the tab still selected.
            if (currentTab == activity.selectedTab && activity.pageAdapter != null) {
                activity.updatePageNum(initialTab.visiblePage, activity.pageAdapter.getTotal());
            }

            // The loading state becomes 2 after any success and 3 after a failure.
            if (currentTab == activity.selectedTab) {
                activity.setLoadingState(2);
            }
        } else if (currentTab == activity.selectedTab) {
            activity.setLoadingState(3);
        }
    }
}
