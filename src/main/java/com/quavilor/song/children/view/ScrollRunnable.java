/*
 * Moves the list's scrollView to horizontal offset position with vertical offset 0 when run; the
 * offset is fixed at construction.
 */
package com.quavilor.song.children.view;

class ScrollRunnable implements Runnable {
    
    private final int position;
    private HorizontalVideoList list;
    
    ScrollRunnable(HorizontalVideoList list, int position) {
        this.list = list;
        this.position = position;
    }
    
    public void run() {
        this.list.scrollView.scrollTo(this.position, 0);
    }
}
