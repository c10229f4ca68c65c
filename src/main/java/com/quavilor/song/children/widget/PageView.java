/*
 * Holds two stacked child pages, one shown and one hidden, and flips between them with a pair of
 * camera animations that subclasses supply. setViews must run first to add both pages.
 * startSwitchAnimation then plays the out animation on the shown page, whose listener starts the
 * in animation on the hidden one and swaps the two references once the switch completes. A scroll
 * listener hears the start, each page change and the end.
 */
package com.quavilor.song.children.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavilor.song.children.anim.CameraAnimation;

public abstract class PageView extends FrameLayout {

    /** 当前的页面 **/
    protected View currentView;

    /** 下一个页面 **/
    protected View nextView;

    /** 标记Scrolling **/
    protected boolean scrolling = false;

    /**
     * Reset to false when a switch starts; SwitchOutListener sets it on the first animation-end
     * callback and swaps the pages only when it finds it already true.
     */
    boolean midSwitch = false;

    private PageScrollListener scrollListener = null;

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setViews(View currentView, View nextView) {
        this.currentView = currentView;
        this.nextView = nextView;
        // Both pages are centered in the same frame, so only visibility decides which one is seen;
        // nextView stays hidden until a switch starts.
        addView(this.currentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(this.nextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.currentView.setVisibility(View.VISIBLE);
        this.nextView.setVisibility(View.INVISIBLE);
    }

    public View getCurrentView() {
        return currentView;
    }

    public View getNextView() {
        return nextView;
    }

    public abstract CameraAnimation getSwitchOutAnimation();

    public abstract CameraAnimation getSwitchInAnimation();

    public void startSwitchAnimation() {
        // Without both pages there is nothing to flip, so the call does nothing.
        if (nextView == null || currentView == null) {
            return;
        }

        CameraAnimation outAnim = getSwitchOutAnimation();
        CameraAnimation inAnim = getSwitchInAnimation();

        try {
            // Listeners are attached before the out animation starts, because its start callback
            // is what launches the in animation.
            inAnim.setAnimationListener(new SwitchInListener(this));
            outAnim.setAnimationListener(new SwitchOutListener(this, inAnim));

            currentView.startAnimation(outAnim);
            midSwitch = false;
            onScrollStateChanged(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onScrollStateChanged(boolean isScrolling) {
        scrolling = isScrolling;

        if (scrollListener == null) {
            return;
        }

        if (scrolling) {
            scrollListener.onScrollStart();
        } else {
            scrollListener.onScrollEnd();
        }
    }

    protected void notifyPagesChanged() {
        if (scrollListener != null) {
            scrollListener.onPagesChanged(currentView, nextView);
        }
    }

    public void setOnScrollListener(PageScrollListener listener) {
        scrollListener = listener;
    }
}
