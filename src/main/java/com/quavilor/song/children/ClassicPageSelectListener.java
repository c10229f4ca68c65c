package com.quavilor.song.children;

import com.quavilor.song.children.widget.DownKeyListener;

/**
 *  forward the page key event to the activity
 */
final class ClassicPageSelectListener implements DownKeyListener {

    private ClassicAct activity;

    /**
     * constructor
     * @param activity host activity for this object
     */
    ClassicPageSelectListener(ClassicAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDownKeyPressed(int currentPage, int pageSize) {
        activity.loadMoreIfNeeded(currentPage, pageSize);
        return true;
    }

}
