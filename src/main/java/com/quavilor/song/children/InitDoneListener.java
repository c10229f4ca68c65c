package com.quavilor.song.children;

import com.quavilor.song.children.adpopup.CompletionListener;

/**
 * listener that marks the first init step as done
 */
final class InitDoneListener implements CompletionListener {
    private InitAct activity;

    InitDoneListener(InitAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // Sets bit 0x0001, separate from the 0x0002 set by InitFlagTask. Each step then calls
        // tryOpenHome.
        activity.loadState |= 0x0001;
        activity.tryOpenHome();
    }
}
