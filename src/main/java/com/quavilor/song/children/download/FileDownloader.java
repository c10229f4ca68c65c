package com.quavilor.song.children.download;

import java.io.File;
import java.io.IOException;

import com.quavilor.song.children.executor.TaskExecutor;

/**
 * 文件下载器。
 */
public final class FileDownloader {

    /**
     * 初始化类的新实例。
     */
    public FileDownloader() {
    }

    /**
     * 下载指定 URL 的内容到指定文件。
     *
     * @param url      内容对应的 URL。
     * @param file     指定的本地文件。
     * @param callback 下载回调。
     */
    public final void download(String url, File file, DownloadCallback callback) {
        DownloadTask task = new DownloadTask(this, url, file, callback);
        // The download runs as a task handed to TaskExecutor; results arrive only through the
        // callback.
        TaskExecutor.execute(task, true);
    }

    /**
     * 根据路径创建文件。
     *
     * @param file 要创建的文件对象。
     * @return true - 创建成功，false - 创建失败；
     */
    static boolean createFile(File file) {
        // 创建文件夹结构。
        file.getParentFile().mkdirs();

        // False also when the file already exists, since createNewFile does not replace it; an
        // IOException is logged and gives false.
        boolean created = false;

        try {
            // 创建指定文件。
            created = file.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return created;
    }
}
