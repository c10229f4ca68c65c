/*
 * Downloads one URL over HTTP GET into a file on whatever thread runs it, and reports the outcome
 * to a DownloadCallback. It connects, requires status 200, deletes any existing file, creates it
 * with its parent folders through FileDownloader.createFile, pre-sizes it to the reported length
 * and copies the body into it in 100 KiB chunks. Each failure path calls onFailure and returns.
 */
package com.quavilor.song.children.download;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载任务。
 */
final class DownloadTask implements Runnable {
    /*下载链接*/
    private final String url;

    /*保存文件*/
    private final File file;

    /*回调对象*/
    private final DownloadCallback callback;
    //文件下载对象
    private FileDownloader downloader;

    /**
     * 实例化下载任务。
     *
     * @param downloader 下载管理对象 。
     * @param url        下载链接。
     * @param file       保存文件。
     * @param callback   回调对象。
     */
    DownloadTask(FileDownloader downloader, String url, File file, DownloadCallback callback) {
        this.downloader = downloader;
        this.url = url;
        this.file = file;
        this.callback = callback;
    }
    /**
     * 执行下载操作。
     */
    @Override
    public final void run() {
        // An empty or null URL fails at once without opening a connection.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(file);
            return;
        }

        HttpURLConnection http = null;

        try {
            http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(5000);
            http.setRequestMethod("GET");
            http.connect();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // 无法建立连接
        if (http == null) {
            // Reached when opening the connection failed. A connection that opened but then failed
            // to connect goes on to the status check.
            callback.onFailure(file);
            return;
        }

        // 获取不到响应码时为0
        int code;

        try {
            code = http.getResponseCode();
        } catch (IOException e1) {
            e1.printStackTrace();
            // 0 never equals 200, so an unreadable status counts as a failure.
            code = 0;
        }

        //返回200表示服务可用
        if (code != HttpURLConnection.HTTP_OK) {
            // Any status other than 200, including redirects and 206, is a failure.
            http.disconnect();
            callback.onFailure(file);
            return;
        }

        //获取HTTP响应消息获取文件数据长度
        int contentLength = http.getContentLength();

        // Deleting first ensures no bytes from an earlier file remain past the new content.
        if (file.exists()) {
            file.delete();
        }

        try {
            FileDownloader.createFile(file);

            RandomAccessFile raf = null;

            try {
                raf = new RandomAccessFile(file, "rw");
                raf.setLength(contentLength);
            } catch (Exception e) {
                e.printStackTrace();
            }

            InputStream inputStream = null;

            try {
                inputStream = http.getInputStream();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (inputStream == null) {
                if (raf != null) {
                    raf.close();
                }
                callback.onFailure(file);
                return;
            }

            byte[] buffer = new byte[1024 * 100];
            int position = 0;
            int len;

            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    // position counts the bytes written so far, so each chunk lands right after
                    // the previous one; e.g. two full reads put the third chunk at offset 204800.
                    raf.seek(position);
                    raf.write(buffer, 0, len);
                    position += len;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Before this return completes, the inner finally closes the file and the outer
                // finally disconnects.
                callback.onFailure(file);
                return;
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Covers createFile and any other error while writing, e.g. when the file could not be
            // opened; a partial file is left in place.
            e.printStackTrace();
            callback.onFailure(file);
            return;
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }

        // Success is reported only after the body has been fully copied and the file closed.
        if (callback != null) {
            callback.onSuccess(file);
        }
    }
}
