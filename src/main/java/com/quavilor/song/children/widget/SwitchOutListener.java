/*
 * Chains the two halves of a page switch. When the out animation starts, it reveals the hidden
 * page and starts the in animation on it. On each animation-end callback it reports a page change
 * and hides the outgoing page, and on the second such callback it swaps the pages and ends
 * scrolling.
 */
package com.quavilor.song.children.widget;

import android.view.View;
import android.view.animation.Animation;

import com.quavilor.song.children.anim.CameraAnimation;

// Out动画开始时，同时开始进入动画(In)
final class SwitchOutListener implements Animation.AnimationListener {

    private PageView pageView;

    private final CameraAnimation switchInAnimation;

    SwitchOutListener(PageView pageView, CameraAnimation switchInAnimation) {
        this.pageView = pageView;
        this.switchInAnimation = switchInAnimation;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        pageView.nextView.setVisibility(View.VISIBLE);
        pageView.nextView.startAnimation(switchInAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        pageView.notifyPagesChanged();

        pageView.currentView.clearAnimation();
        pageView.currentView.setVisibility(View.INVISIBLE);

        // startSwitchAnimation resets midSwitch, so the swap happens only in the callback that
        // finds it already set.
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
