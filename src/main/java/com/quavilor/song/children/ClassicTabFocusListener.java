package com.quavilor.song.children;

import android.view.View;

import com.quavilor.song.children.adapter.TabHolder;
import com.quavilor.song.children.adapter.TabSelectListener;

/**
 *  Listener for tab focus change
 *  schedule tab switch for each focused tab
 */
final class ClassicTabFocusListener implements TabSelectListener {

    private ClassicAct activity;

    /**
     * constructor
     * @param activity host activity for this listener
     */
    ClassicTabFocusListener(ClassicAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChanged(TabHolder tabHolder, View view, boolean hasFocus) {
        // Ignores focus on the tab already stored in leftTabView, so refocusing the same tab
        // schedules no reload.
        if (hasFocus && activity.categoryAdapter != null && tabHolder !=
                null
                && activity.leftTabView != view) {

            activity.leftTabView = view;
            // The handler delays the switch by 300 ms and keeps only the latest request.
            activity.tabHandler.scheduleTabSwitch(tabHolder);
        }
    }
}
