/*
 * Grid page of pageSize cells laid out with RelativeLayout rules. initViews builds the cells once
 * from a PageViewFactory, and bindData refills them for one page of a BaseAdapter. Cells past the
 * data's end stay in place but are made invisible and unclickable. onKeyDown moves D-pad focus
 * only among visible cells and passes other keys to the parent. items holds the cells in row-major
 * order, matching ids 10000 upward, and both the layout rules and the focus arithmetic depend on
 * that order.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.quavilor.song.children.adpopup.ScreenAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BasePage extends RelativeLayout {
    private int numRow = 3;
    private int numColumn = 3;
    /**
     * Evaluated once during field initialisation, so it is 9 for the default 3×3 grid.
     */
    private int pageSize = numRow * numColumn;
    private PageViewFactory creator;
    /**
     * Count of cells the last bindData call made visible.
     */
    private int numVisibleView = 0;
    private List items = new ArrayList();

    public BasePage(Context context) {
        super(context);
    }

    public BasePage(Context context,
                    AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePage(Context context,
                    AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before bindData, which reads items and the factory's click listener. It discards
     * any previous cells, and the number created comes from pageSize.
     */
    public final void initViews(PageViewFactory creator, int rowCount, int columnCount) {
        //创建者
        this.creator = creator;
        //清除所有子view
        removeAllViews();
        //清除view列表
        items.clear();
        //如果创建者为空
        if (creator == null) {
            Log.w("BasePage::initView", "creater is null");
            return;
        }
        //按页面大小创建view
        for (int i = 0; i < pageSize; i++) {
            //创建view并且设置id
            View view = creator.createPageView(this);
            // The id 10000 + index lets later cells anchor to earlier ones through BELOW and
            // RIGHT_OF.
            view.setId(i + 10000);
            //获取布局参数
            LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            //没有则新建
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            //利用屏幕适配器设置view高度
            int itemHeight = ScreenAdapter.getInstance().scaleHeight(322);
            // Only the middle row (indexes 3–5) uses the shorter 294 height; the top and bottom
            // rows use 322.
            if (i >= numColumn && i < numColumn * (numRow - 1)) {
                itemHeight = ScreenAdapter.getInstance().scaleHeight(294);
            }
            layoutParams.height = itemHeight;
            //高度
            //根据顺序填充rule10/3
            if (i < numColumn) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                // Anchors below the cell one row up. For example, index 7 sits below id 10004.
                layoutParams.addRule(RelativeLayout.BELOW, i + 10000 - numColumn);
            }
            //宽度
            //根据顺序填充rule9/1
            if (i % numColumn == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                // Anchors right of the previous cell in the row. For example, index 5 sits right
                // of id 10004.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, i + 10000 - 1);
            }
            //添加到容器
            addView(view, layoutParams);
            //添加到列表
            items.add(view);
        }
    }

    public final void bindData(BaseAdapter adapter, int pageIndex) {
        int start;
        if (adapter == null) {
            Log.e("BasePage::initData", "adapter is null");
            return;
        }
        int size = adapter.getCount();
        // With 9 per page and 20 items, page 2 shows items 18–19, while page 3 returns early
        // because 27 > 20. When size equals pageSize*pageIndex, the check passes, no cell is shown
        // and all are hidden.
        if (size < 0 || pageIndex < 0 || size < pageSize * pageIndex) {
            return;
        }
        start = pageSize * pageIndex;
        int end = Math.min(pageSize * (pageIndex + 1), size);
        int visibleCount = end - start;
        if (visibleCount < 0) {
            visibleCount = 0;
        }

        numVisibleView = visibleCount;

        int i;
        int j;
        for (i = 0; i < visibleCount; i++) {
            View childView = (View) items.get(i);
            // The return value is ignored, so the adapter must fill the passed cell itself instead
            // of returning a new view.
            adapter.getView(i + start, childView, this);
            childView.setVisibility(View.VISIBLE);
            childView.setOnClickListener(creator.getClickListener());
        }
        //隐藏剩余的view
        j = visibleCount;
        while (j < items.size()) {

            View childView = (View) items.get(j);
            childView.setVisibility(View.INVISIBLE);
            childView.setOnClickListener(null);
            j++;
        }
    }

    /**
     * Returns 0 when no visible cell has focus, so key handling then acts from the first cell.
     */
    public int getCurrentFocusPosition() {
        for (int i = 0; i < items.size(); i++) {
            View currentView = (View) items.get(i);
            if ((currentView.getVisibility() == View.VISIBLE) && (currentView.hasFocus())) {
                return i;
            }
        }
        return 0;
    }

    public int getVisibleItemCount() {
        int i = 0;
        Iterator iterator = items.iterator();
        for (; ; ) {
            if (!iterator.hasNext()) {
                return i;
            }
            View view = (View) iterator.next();
            if ((view != null) && (view.getVisibility() == View.VISIBLE)) {
                i++;
            }
        }
    }

    /**
     * An index at or past the end wraps to 0. A hidden target gets no focus request and the method
     * returns false.
     */
    public final boolean requestFocusAt(int index) {
        if (index >= items.size()) {
            index = 0;
        }
        View view = (View) items.get(index);
        boolean focused = false;
        if (view.getVisibility() == View.VISIBLE) {
            ((View) items.get(index)).requestFocus();
            focused = true;
        }
        return focused;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int position = getCurrentFocusPosition();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (position >= numColumn) {//上键边界获取上一个
                        View upView = (View) items.get(position - numColumn);
                        if ((upView != null) && (upView.getVisibility() == View.VISIBLE)) {
                            upView.requestFocus();
                            handled = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Only the top two rows can move down.
                    if (position < numColumn * (numRow - 1)) {
                        int k = 1 + position / numColumn;
                        // Scans leftward from the cell directly below, stopping at the start of
                        // that row. For example, focus at 5 with 7 items: k=2, m=8 and 7 are
                        // hidden, so focus goes to 6.
                        for (int m = position + numColumn; ; m--) {
                            if (m < k * numColumn) {
                                break;
                            }
                            View downView = (View) items.get(m);
                            if ((downView != null) && (downView.getVisibility() == View.VISIBLE)) {
                                downView.requestFocus();
                                handled = true;
                                break;
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left moves only within the row; column 0 is left unhandled.
                    if (position % numColumn > 0) {
                        View leftView = (View) items.get(position - 1);
                        if ((leftView != null) && (leftView.getVisibility() == View.VISIBLE)) {
                            leftView.requestFocus();
                            handled = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right moves only within the row; the last column is left unhandled.
                    if (position % numColumn < numColumn - 1) {
                        View rightView = (View) items.get(position + 1);
                        if ((rightView != null) && (rightView.getVisibility() == View.VISIBLE)) {
                            rightView.requestFocus();
                            handled = true;

                        }
                    }
                    break;
            }
        }
        // Unhandled keys, including moves off the grid edge, go to RelativeLayout's default
        // handling.
        if (handled) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    public int getNumRow() {
        return this.numRow;
    }

    public int getNumColumn() {
        return this.numColumn;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getNumVisibleView() {
        return this.numVisibleView;
    }

    /**
     * Returns the live list itself, so changes made by a caller alter this page's cells.
     */
    public List getItemList() {
        return this.items;
    }
}
