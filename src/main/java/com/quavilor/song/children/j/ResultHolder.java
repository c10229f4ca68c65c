package com.quavilor.song.children.j;

/**
 * Carries the listener and payload from the worker thread to ResultHandler.
 */
final class ResultHolder {
    public ResultListener listener;
    public Object result;

    ResultHolder() {
    }
}
