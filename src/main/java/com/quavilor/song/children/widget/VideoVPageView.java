/*
 * Pages a VideoAdapter's items through two BasePage views, showing one page at a time and flipping
 * vertically between them. D-pad up/down keys and vertical flings call pageUp or pageDown. These
 * bind the adjacent page into the hidden view, set the direction, start the inherited switch
 * animation and report the new index. While a switch runs, cover images on both pages are
 * suspended and further moves are swallowed. When the out animation ends, focus is carried to the
 * matching cell on the incoming page. setViews must run before setAdapter so both pages get
 * initialized.
 */
package com.quavilor.song.children.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.quavilor.song.children.adapter.VideoAdapter;
import com.quavilor.song.children.anim.CameraAnimation;
import com.quavilor.song.children.view.BasePage;

import java.util.List;

public class VideoVPageView extends PageView {
    /** 切入的方式 **/
    private int switchMode = SWITCH_TO_BOTTOM;

    private static final int SWITCH_TO_BOTTOM = 0;

    private static final int SWITCH_TO_TOP = 1;

    private VideoAdapter adapter;

    private PageSwitchListener pageSwitchListener;

    private DownKeyListener downKeyListener;

    private CameraAnimation switchOutAnimation;

    private CameraAnimation switchInAnimation;

    private CameraAnimation reverseSwitchOutAnimation;

    private CameraAnimation reverseSwitchInAnimation;

    /**
     * Zero-based index of the shown page; setPage and pageDown treat page n as starting at item n
     * * pageSize.
     */
    int pageIndex = 0;

    private GestureDetector gestureDetector;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * detector is built.
     */
    private GestureDetector.OnGestureListener flingListener = new FlingListener(this);

    private DataSetObserver adapterObserver = new AdapterDataObserver(this);

    public VideoVPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, flingListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // The visible page gets the key first; only keys it leaves unhandled reach the paging
        // logic.
        if (currentView != null && currentView.getVisibility() == View.VISIBLE) {
            processed = currentView.onKeyDown(keyCode, event);
            if (processed) {
                return processed;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // While a switch animates, d-pad keys are swallowed so no key starts another
                    // move mid-switch.
                    if (scrolling) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (scrolling) {
                        return true;
                    }

                    // Up is consumed whatever pageUp returns, including at the first page.
                    pageUp();
                    processed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (scrolling) {
                        return true;
                    }

                    // 1 means a switch started and 0 means the last page is showing. -1 means
                    // there is no adapter or no BasePage hidden view, which lets the key fall
                    // through to the superclass.
                    int result = pageDown();
                    processed = result == 1;
                    // The down-key listener, given the index and the current page's size, decides
                    // whether the key is consumed; without a listener or current page, the key is
                    // consumed anyway.
                    if (result == 0) {
                        // 当前已经是最后一页了
                        if (downKeyListener != null && currentView != null) {
                            BasePage basePage = (BasePage) currentView;
                            processed = downKeyListener
                                    .onDownKeyPressed(pageIndex, basePage.getPageSize());
                        } else {
                            processed = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            if (processed) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event first; an event it reports as handled never
        // reaches the child pages.
        boolean handled = gestureDetector.onTouchEvent(ev);
        return handled || super.dispatchTouchEvent(ev);
    }

    public final boolean handleFling(MotionEvent e1, MotionEvent e2) {
        // 滚动中的手势直接消费掉
        boolean consumed = true;

        if (!scrolling) {
            // Example: a drag from y=400 to y=300 gives -100, below -50, so it pages down, while a
            // 30-pixel drag either way is left unconsumed; a positive distance, a downward swipe,
            // pages up.
            float distance = e2.getY() - e1.getY();
            if (distance > 50) {
                consumed = pageUp() == 1;
            } else if (distance < -50) {
                consumed = pageDown() == 1;
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

    public void setCurrentSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    @Override
    public final void startSwitchAnimation() {
        super.startSwitchAnimation();
    }

    @Override
    public CameraAnimation getSwitchOutAnimation() {
        // pageDown sets SWITCH_TO_BOTTOM and pageUp sets SWITCH_TO_TOP just before starting the
        // animation, so the matching pair is built here or reused.
        if (switchMode == SWITCH_TO_BOTTOM) {
            if (switchOutAnimation == null) {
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

    // -1:ERROR, 0:第一页, 1:成功
    private int pageUp() {
        if (adapter == null) {
            Log.w("VideoVPageView::onPageDown", "mAdapter page up failed");
            return -1;
        }

        if (nextView == null || !(nextView instanceof BasePage)) {
            return -1;
        }

        // New data goes into the hidden page, which the animation then brings into view.
        BasePage basePage = (BasePage) nextView;
        int pageSize = basePage.getPageSize();
        int preTotal = pageIndex * pageSize;
        // Example: pageIndex 2 with 6 items per page gives 12, so it moves to page 1; at pageIndex
        // 0 the product is 0, so 0 is returned.
        if (preTotal <= 0) {
            return 0;
        } else {
            pageIndex--;
            basePage.bindData(adapter, pageIndex);

            // Mode is set before the animation starts because getSwitchOutAnimation and
            // getSwitchInAnimation choose their pair by it.
            setCurrentSwitchMode(SWITCH_TO_TOP);
            super.startSwitchAnimation();

            pageSwitchListener.onPageSwitched(pageIndex, pageSize);
            return 1;
        }
    }

    // -1:ERROR, 0:最后一页, 1:成功
    private int pageDown() {
        if (adapter == null) {
            Log.w("VideoVPageView::onPageDown", "mAdapter page down failed");
            return -1;
        }

        if (nextView == null || !(nextView instanceof BasePage)) {
            return -1;
        }

        BasePage basePage = (BasePage) nextView;
        int pageSize = basePage.getPageSize();
        int count = adapter.getCount();
        // Example: 13 items, 6 per page and pageIndex 1 give 12 < 13, so page 2 is shown with its
        // one item; with 12 items, 12 >= 12 marks the last page.
        int nextTotal = (pageIndex + 1) * pageSize;
        if (nextTotal >= count) {
            return 0;
        } else {
            pageIndex++;
            basePage.bindData(adapter, pageIndex);

            setCurrentSwitchMode(SWITCH_TO_BOTTOM);
            super.startSwitchAnimation();

            pageSwitchListener.onPageSwitched(pageIndex, pageSize);
            return 1;
        }
    }

    /**
     * Suspends the cover image of each video item on the page; does nothing without a page or an
     * adapter.
     */
    private void suspendPageImages(BasePage page) {
        if (page == null || adapter == null) {
            return;
        }

        List<View> children = page.getItemList();

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                VideoAdapter.suspendImageIfVideo(children.get(i));
            }
        }
    }

    /**
     * Resumes the cover image of each video item on the page once a switch ends.
     */
    private void resumePageImages(BasePage page) {
        if (page == null || adapter == null) {
            return;
        }

        List<View> children = page.getItemList();

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                VideoAdapter.resumeImageIfVideo(children.get(i));
            }
        }
    }

    @Override
    protected final void onScrollStateChanged(boolean isScrolling) {
        super.onScrollStateChanged(isScrolling);

        if (isScrolling) {
            // Both pages animate during a switch, so both are handled; the casts assume both views
            // are BasePage.
            suspendPageImages((BasePage) currentView);
            suspendPageImages((BasePage) nextView);
        } else {
            resumePageImages((BasePage) currentView);
            resumePageImages((BasePage) nextView);
        }

        Log.i("VideoVPageView::onScrollAnimation", "start = " + isScrolling);
    }

    @Override
    protected final void notifyPagesChanged() {
        super.notifyPagesChanged();

        // Runs before the page swap, so currentView is still the outgoing page; focus goes to
        // index 0 of the incoming page unless the outgoing focus sits on the row it leaves
        // through.
        int lastFocus = 0;
        if (currentView != null && currentView instanceof BasePage) {
            BasePage basePage = (BasePage) currentView;
            int focusPosition = basePage.getCurrentFocusPosition();

            if (switchMode == SWITCH_TO_TOP) {
                if (focusPosition < basePage.getNumColumn()) {
                    // Paging up from the top row lands in the same column of the bottom row: with
                    // 3 rows of 4, focus 2 becomes 2 + 2 * 4 = 10.
                    lastFocus = focusPosition + (basePage.getNumRow() - 1) * basePage.getNumColumn();
                }
            } else {
                if (focusPosition >= (basePage.getNumRow() - 1) * basePage.getNumColumn()) {
                    int lastVisibleIndex = 0;
                    if (nextView != null && nextView instanceof BasePage) {
                        lastVisibleIndex = ((BasePage) nextView).getVisibleItemCount() - 1;
                    }

                    // Paging down from the bottom row lands in the same column of the top row,
                    // capped at the incoming page's last visible item: focus 10 with 3 rows of 4
                    // gives 2, cut to 1 if only 2 items are visible.
                    lastFocus = focusPosition - (basePage.getNumRow() - 1) * basePage.getNumColumn();
                    lastFocus = Math.min(lastVisibleIndex, lastFocus);
                }
            }
        }

        if (nextView != null && nextView instanceof BasePage) {
            ((BasePage) nextView).requestFocusAt(lastFocus);
        }
    }

    /**
     * 让当前页面的第一个Item得到焦点.
     * 
     * @return 切换成功
     */
    public final boolean focusPageItem(int index) {
        if (currentView != null) {
            return ((BasePage) currentView).requestFocusAt(0);
        }
        return false;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(VideoAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // triggers setPage on data changes.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(adapterObserver);
        }

        // Both pages are reinitialized for the new adapter; the shown page restarts at page 0,
        // while the hidden page is bound later by pageUp or pageDown.
        if (currentView != null) {
            BasePage currentPage = (BasePage) currentView;
            currentPage.initViews(adapter, View.NO_ID, View.NO_ID);
            pageIndex = 0;
            currentPage.bindData(adapter, 0);
        }

        if (nextView != null) {
            ((BasePage) nextView).initViews(adapter, View.NO_ID, View.NO_ID);
        }
    }

    /**
     * 切换到第pageNum + 1页.
     * 
     * @param pageNum 页码Id
     * @return 切换成功，true；否则false.
     */
    public final boolean setPage(int pageNum) {
        boolean result = false;
        if (currentView != null && adapter != null && pageNum >= 0) {
            BasePage basePage = (BasePage) currentView;
            int count = adapter.getCount();
            int preTotal = pageNum * basePage.getPageSize();
            // Example: with 13 items and 6 per page, page 2 starts at 12 < 13 and is bound, while
            // page 3 starts at 18 and is rejected, leaving pageIndex unchanged.
            if (count > preTotal) {
                pageIndex = pageNum;
                // Binds into the shown page directly with no animation, which is how
                // AdapterDataObserver refreshes the current page after a data change.
                basePage.bindData(adapter, pageIndex);

                result = true;
            } else {
                Log.e("VideoVPageView::setPage", "切换页面失败，count = " + count + ", pageNum = " + pageNum);
            }
        }
        return result;
    }

    public void setOnPageSwitchListener(PageSwitchListener pageSwitchListener) {
        this.pageSwitchListener = pageSwitchListener;
    }

    public void setOnDownKeyPressedListener(DownKeyListener listener) {
        downKeyListener = listener;
    }
}
