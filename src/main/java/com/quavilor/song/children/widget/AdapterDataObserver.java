package com.quavilor.song.children.widget;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {

    private VideoVPageView videoView;

    AdapterDataObserver(VideoVPageView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onChanged() {
        // Rebinds the same page; if it no longer exists, setPage logs and keeps it.
        videoView.setPage(videoView.pageIndex);
    }
}
