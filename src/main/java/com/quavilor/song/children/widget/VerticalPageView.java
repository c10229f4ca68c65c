/*
 * Vertical page-flip view that forwards key presses to the visible page and picks one of two
 * animation pairs by switch mode. Mode 0 uses the forward pair, and any other value uses the
 * reverse pair. Each animation is built lazily from the view's current width and height on first
 * request and then reused.
 */
package com.quavilor.song.children.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.quavilor.song.children.anim.CameraAnimation;

/**
 * 竖直方向页面打开效果控件.
 */
public class VerticalPageView extends PageView {

    private static final int SWITCH_TO_BOTTOM = 0;

    private int switchMode = SWITCH_TO_BOTTOM;

    private CameraAnimation switchOutAnimation;

    private CameraAnimation switchInAnimation;

    private CameraAnimation reverseSwitchOutAnimation;

    private CameraAnimation reverseSwitchInAnimation;

    public VerticalPageView(Context context) {
        super(context);
    }

    public VerticalPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a visible current page gets the key, and its result is returned even when false;
        // otherwise the FrameLayout default handles it.
        if (currentView != null && currentView.getVisibility() == View.VISIBLE) {
            return currentView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setCurrentSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public int getCurrentSwitchMode() {
        return switchMode;
    }

    @Override
    public final void startSwitchAnimation() {
        super.startSwitchAnimation();
    }

    @Override
    public CameraAnimation getSwitchOutAnimation() {
        // Any mode other than SWITCH_TO_BOTTOM falls to the reverse animation, so
        // setCurrentSwitchMode needs no range check.
        if (switchMode == SWITCH_TO_BOTTOM) {
            if (switchOutAnimation == null) {
                // Built once from the size at first use, so a later resize keeps the old
                // dimensions.
                switchOutAnimation = new CameraAnimation(getWidth(), getHeight(), -1, 1, 1);
            }
            return switchOutAnimation;
        } else {
            if (reverseSwitchOutAnimation == null) {
                reverseSwitchOutAnimation = new CameraAnimation(getWidth(), getHeight(), -1, 1, 3);
            }
            return reverseSwitchOutAnimation;
        }
    }

    @Override
    public CameraAnimation getSwitchInAnimation() {
        // Must stay in step with getSwitchOutAnimation so the in and out halves of a switch use
        // the same mode.
        if (switchMode == SWITCH_TO_BOTTOM) {
            if (switchInAnimation == null) {
                switchInAnimation = new CameraAnimation(getWidth(), getHeight(), 1, 1, 1);
            }
            return switchInAnimation;
        } else {
            if (reverseSwitchInAnimation == null) {
                reverseSwitchInAnimation = new CameraAnimation(getWidth(), getHeight(), 1, 1, 3);
            }
            return reverseSwitchInAnimation;
        }
    }

}
