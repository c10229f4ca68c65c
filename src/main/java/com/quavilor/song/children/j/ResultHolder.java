package com.quavilor.song.children.j;

/**
 * Carries the listener and payload from the worker thread to ResultHandler. The task argument is
 * not kept.
 */
final class ResultHolder {
    public ResultListener listener;
    public Object result;

    ResultHolder(HttpTask task) {
    }
}
