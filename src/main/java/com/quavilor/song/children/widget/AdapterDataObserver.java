/*
 * Rebinds a VideoVPageView's current page at its current index whenever the observed adapter
 * reports a data change.
 */
package com.quavilor.song.children.widget;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {

    private VideoVPageView pageView;

    AdapterDataObserver(VideoVPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public final void onChanged() {
        pageView.setPage(pageView.pageIndex);
    }
}
