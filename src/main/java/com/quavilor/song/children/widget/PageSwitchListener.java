/*
 * Receives the new page index and page size after a page switch.
 */
package com.quavilor.song.children.widget;

public interface PageSwitchListener {

    void onPageSwitched(int currentPage, int pageSize);

}
