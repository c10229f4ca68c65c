package com.quavilor.song.children.widget;

/**
 * Called only for a down key on the last page; false passes the key to FrameLayout.
 */
public interface DownKeyListener {

    /**
     * 处理向下切换VideoVPageView的按键事件.
     * 
     * @param currentPage 当前页码
     * @param currentSize 当前页面中Item数量
     * 
     * @return 是否处理了该按键
     */
    boolean onDownKeyPressed(int currentPage, int currentSize);
}
