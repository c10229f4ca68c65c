package com.calvatix.update.download;

import java.io.File;

/**
 * Progress and result of a Downloader run.
 */
public interface DownloadCallback {

    /**
     * The whole file is saved; called on the main thread.
     */
    void onDownloaded(File apk);

    /**
     * count bytes of max (max > 0) are saved; called on the download thread.
     */
    void onProgress(int count, int max);
}
