package com.quavilor.song.children.download;

import java.io.File;

/**
 * 下载回调接口。
 */
public interface DownloadCallback {
    /**
     * 下载成功调用该方法。
     *
     * @param file 保存内容的文件。
     */
    void onSuccess(File file);

    /**
     * 下载失败调用该方法。
     */
    void onFailure(File file);
}
