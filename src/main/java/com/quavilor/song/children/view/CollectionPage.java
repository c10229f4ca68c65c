/*
 * Fixed 3×3 grid of VideoPreference cells, built in every constructor and placed with
 * RelativeLayout rules by the id 10000 + index. bindPage fills the cells for one page of a list of
 * VideoBean items and hides and unclicks the rest. onKeyDown moves D-pad focus among visible
 * cells. suspendImages and resumeImages forward to every cell. The cells' order in preferences
 * matches their ids row-major, which the layout and focus arithmetic depend on.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.view.preference.VideoPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionPage extends RelativeLayout {
    /**
     * These constants match the hard-coded 3s and 9s below; changing a getter alone does not
     * change the grid.
     */
    public int getNumRow() {
        return 3;
    }

    public int getNumColumn() {
        return 3;
    }
    /**
     * The nine cells in row-major order, filled once by initPreferences.
     */
    private List preferences = new ArrayList();

    public CollectionPage(Context context) {
        super(context);
        // Every constructor builds the cells, so the grid also exists when the view is inflated
        // from XML.
        initPreferences(context);
    }

    public CollectionPage(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        initPreferences(context);
    }

    public CollectionPage(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initPreferences(context);
    }

    private void initPreferences(Context context) {
        for (int i = 0; i < 9; i++) {
            VideoPreference preference = new VideoPreference(context);
            preference.setId(10000 + i);
            int itemHeight = ScreenAdapter.getInstance().scaleHeight(322);
            // The middle row (indexes 3–5) is shorter, at 294 scaled, against 322 for the outer
            // rows.
            if ((i >= 3) && (i < 6)) {
                itemHeight = ScreenAdapter.getInstance().scaleHeight(294);
            }
            // The width is also scaled by height, so cells keep their shape across screens.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenAdapter.getInstance().scaleHeight(535), itemHeight);
            if (i < 3) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, 10000 + (i - 3));
            }
            if (i % 3 == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 10000 + (i - 1));
            }
            addView(preference, layoutParams);
            preferences.add(preference);
        }
    }

    public final void bindPage(List list, int pageIndex, OnClickListener listener) {
        // With 20 items, page 2 shows items 18–19, while page 3 returns because 27 > 20. When
        // pageIndex*9 equals the size, the check passes and every cell is hidden.
        if (list == null || (pageIndex < 0) || (pageIndex * 9 > list.size())) {
            return;
        }
        int start = pageIndex * 9;
        int visibleCount = Math.min(9 * (pageIndex + 1), list.size()) - start;
        for (int clickViewIndex = 0; clickViewIndex < visibleCount; clickViewIndex++) {
            VideoPreference shownPreference = (VideoPreference) preferences.get(clickViewIndex);
            // Each element is cast to VideoBean; other types throw ClassCastException.
            shownPreference.setChildSongBean((VideoBean) list.get(start + clickViewIndex));
            shownPreference.setVisibility(View.VISIBLE);
            shownPreference.setOnClickListener(listener);
        }
        for (int noClickViewIndex = visibleCount; noClickViewIndex < preferences.size(); noClickViewIndex++) {
            VideoPreference hiddenPreference = (VideoPreference) preferences.get(noClickViewIndex);
            hiddenPreference.setVisibility(View.INVISIBLE);
            hiddenPreference.setOnClickListener(null);
        }
    }

    public int getCurrentFocusPosition() {
        for (int i = 0; i < preferences.size(); i++) {
            VideoPreference preference = (VideoPreference) preferences.get(i);
            if ((preference.getVisibility() == View.VISIBLE) && (preference.hasFocus())) {
                return i;
            }
        }
        // Returns 0 when no visible cell has focus.
        return 0;
    }

    public int getVisibleItemCount() {
        int i = 0;
        Iterator iterator = preferences.iterator();
        for (; ; ) {
            if (!iterator.hasNext()) {
                return i;
            }
            VideoPreference preference = (VideoPreference) iterator.next();
            if ((preference != null) && (preference.getVisibility() == View.VISIBLE)) {
                i++;
            }
        }
    }

    /**
     * An index past the end wraps to 0, and focus is requested whether or not that cell is
     * visible.
     */
    public final void requestFocusAt(int index) {
        if (index >= preferences.size()) {
            index = 0;
        }
        VideoPreference preference = (VideoPreference) preferences.get(index);
        preference.requestFocus();
    }

    /**
     * Calls suspendImage on all nine cells; resumeImages below makes the matching resumeImage
     * calls.
     */
    public final void suspendImages() {
        for (int i = 0; i < preferences.size(); i++) {
            ((VideoPreference) preferences.get(i)).suspendImage();
        }
    }

    public final void resumeImages() {
        for (int i = 0; i < preferences.size(); i++) {
            ((VideoPreference) preferences.get(i)).resumeImage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int position = getCurrentFocusPosition();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (position >= 3) {
                        VideoPreference upPreference = (VideoPreference) preferences.get(position - 3);
                        if ((upPreference != null) && (upPreference.getVisibility() == View.VISIBLE)) {
                            upPreference.requestFocus();
                            handled = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Only rows 0 and 1 can move down. The scan starts directly below and moves
                    // left to the start of that row. For example, at 4 with 7 items: k=2, 7 is
                    // hidden, so focus goes to 6.
                    if (position < 6) {
                        int k = 1 + position / 3;
                        for (int m = position + 3; ; m--) {
                            if (m < k * 3) {
                                break;
                            }
                            VideoPreference downPreference = (VideoPreference) preferences.get(m);
                            if ((downPreference != null) && (downPreference.getVisibility() == View.VISIBLE)) {
                                downPreference.requestFocus();
                                handled = true;
                                break;
                            }
                            // Logs each hidden cell skipped during the downward scan.
                            Log.e("myLog", m + ":preference = " + downPreference);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left stays within the row, so column 0 is not handled.
                    if (position % 3 > 0) {
                        VideoPreference leftPreference = (VideoPreference) preferences.get(position - 1);
                        if ((leftPreference != null) && (leftPreference.getVisibility() == View.VISIBLE)) {
                            leftPreference.requestFocus();
                            handled = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right stays within the row, so column 2 is not handled.
                    if (position % 3 < 2) {
                        VideoPreference rightPreference = (VideoPreference) preferences.get(position + 1);
                        if ((rightPreference != null) && (rightPreference.getVisibility() == View.VISIBLE)) {
                            rightPreference.requestFocus();
                            handled = true;

                        }
                    }
                    break;
            }
        }
        // Unhandled keys, including moves off the grid edge, fall back to RelativeLayout's
        // handling.
        if (handled) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
