/*
 * Applies list-load results for a tab to the page adapter, but only while the tab that was
 * selected when this listener was created is still selected. It also records which page of that
 * tab has loaded.
 */
package com.quavilor.song.children;

import android.util.Log;

import com.quavilor.song.children.adapter.TabHolder;
import com.quavilor.song.children.bean.CategoryBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.listcache.ListLoadListener;

/**
 *  preview listener for tab switch
 */
final class ClassicTabPreviewListener implements ListLoadListener {

    private ClassicAct activity;
    private TabHolder currentTab;

    /**
     * constructor
     * @param activity host activity for this listener
     */
    ClassicTabPreviewListener(ClassicAct activity) {
        this.activity = activity;
        // The selected tab is captured here, and later results are matched against it rather than
        // against the tab selected at result time.
        currentTab = activity.selectedTab;
    }

    @Override
    public final void onResult(int flag, CategoryBean tabBean, int page,
                               VideoListBean data) {

        Log.i("ClassicAct::onTabSwitch", " tabBean " + tabBean + "; page = " + page + " flag = " + flag);
        // Flag -1 drops the result entirely, and loadedPage is left untouched.
        if (flag != -1) {
            if (currentTab == activity.selectedTab) {
                // The second argument is true only for page 1.
                activity.pageAdapter.setListBean(data, page == 1);
            }
            if (flag != 2) {
                    // loadedPage is updated on the captured tab even after the user has moved to
                    // another tab; flag 2 skips this update.
                    currentTab.loadedPage = page;
            }
        }
    }
}
