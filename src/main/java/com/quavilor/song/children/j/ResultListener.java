package com.quavilor.song.children.j;

/**
 * 返回结果监听
 */
public interface ResultListener {
    /**
     * 请求成功
     */
    void onSuccess(Object result);

    /**
     * 请求失败
     */
    void onFailure(String error);
}
