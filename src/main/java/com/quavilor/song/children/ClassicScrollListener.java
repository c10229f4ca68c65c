package com.quavilor.song.children;

import com.quavilor.song.children.widget.PageSwitchListener;

/**
 *  scroll listener in page view
 */
final class ClassicScrollListener implements PageSwitchListener {

    private ClassicAct activity;

    /**
     * constructor
     * @param activity host activity for this object
     */
    ClassicScrollListener(ClassicAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSwitched(int page, int pageSize) {
        // Stores the visible page in the tab's visiblePage, which is used to scroll back on reload.
        // Paging is handled even with no current tab.
        if (activity.selectedTab != null) {
            activity.selectedTab.visiblePage = page;
            if (activity.pageAdapter != null) {
                activity.updatePageNum(page, activity.pageAdapter.getTotal());
            }
        }
        activity.loadMoreIfNeeded(page, pageSize);
    }

}
