/*
 * Keeps the adapter's focusedItem in step with focus, setting tab view states as focus is gained,
 * handed over or lost. It then reports each change to the adapter's select listener, passing the
 * holder of the tracked tab.
 */
package com.quavilor.song.children.adapter;

import android.view.View;

import com.quavilor.song.children.view.ClassicTabItem;

final class ClassicTabFocusListener implements View.OnFocusChangeListener {

    private ClassicTabsAdapter owner;

    ClassicTabFocusListener(ClassicTabsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The old tab is set to state 3 only when focus moves to a different view, so
            // refocusing the same tab leaves its state alone.
            if (owner.focusedItem != null && owner.focusedItem != v) {
                owner.focusedItem.setTvState(3);
            }
            owner.focusedItem = (ClassicTabItem) v;
            owner.focusedItem.setTvState(1);
        } else {
            if (owner.focusedItem != null) {
                owner.focusedItem.setTvState(2);
            }
        }
        // The holder is read from focusedItem, not from v, and focusedItem is never cleared on
        // loss, so after a loss it still names the last tab that gained focus.
        if (owner.selectListener != null) {
            owner.selectListener.onFocusChanged((TabHolder) owner.focusedItem.getTag(), v, hasFocus);
        }
    }
}
