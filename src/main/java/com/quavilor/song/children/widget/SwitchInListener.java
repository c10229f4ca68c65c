/*
 * Listens for the end of PageView's incoming animation and, paired with the outgoing one, swaps
 * the current and next pages once both have finished.
 */
package com.quavilor.song.children.widget;

import android.view.View;
import android.view.animation.Animation;

// In动画结束时，与Out动画的结束回调配对交换页面
final class SwitchInListener implements Animation.AnimationListener {

    private PageView pageView;

    SwitchInListener(PageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // No swap has happened before the second end callback, so nextView is still the incoming page.
        pageView.nextView.clearAnimation();

        // midSwitch records that one of the paired animations has ended; whichever end comes
        // second swaps currentView and nextView and reports the scroll as stopped.
        if (!pageView.midSwitch) {
            // 第一次回调，标记midSwitch
            pageView.midSwitch = true;
        } else {
            // 第二次回调，交换当前页面和下一页面
            View currentView = pageView.currentView;
            pageView.currentView = pageView.nextView;
            pageView.nextView = currentView;

            pageView.onScrollStateChanged(false);
        }
    }

}
