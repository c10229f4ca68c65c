package com.android.volley.toolbox;

/**
 * Listener handle that callers only store and pass along; it declares no callbacks.
 */
public interface CallbackListener {
}
