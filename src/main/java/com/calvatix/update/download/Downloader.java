/*
 * Downloads one URL into a file on a background thread. download() picks the target file and
 * starts the thread. fetch() streams the body in 8192-byte chunks and reports progress. cancel()
 * may be called from another thread. The two volatile fields are the state those threads share:
 * cancel() sets the flag and disconnects the live connection so that a blocked read ends. A
 * finished download is reported on the main thread; a cancelled or failed one that reaches the
 * final check deletes its file and calls nothing.
 */
package com.calvatix.update.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file with a GET on its own thread into external storage or the app's files dir.
 * cancel() stops it; a stopped or failed download leaves no file and reports nothing.
 */
public final class Downloader {

    private volatile boolean cancelled = false;
    /**
     * Set by fetch() once the connection is configured and cleared in its finally block, so
     * cancel() only disconnects a connection that is in use.
     */
    private volatile HttpURLConnection connection = null;

    /**
     * @param fileName name under the target dir (may start with a separator)
     * @param useExternalStorage true: Environment.getExternalStorageDirectory(), false: getFilesDir()
     */
    public final void download(Context context, final String url, String fileName, final DownloadCallback callback, boolean useExternalStorage) {
        File dir = useExternalStorage ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        final File file = new File(dir, fileName);
        // Reset on each call so a Downloader that was cancelled can download again; a cancel()
        // issued before this line has no effect on the new run.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, file, callback);
            }
        }, "CalvatixUpdateDownload").start();
    }

    public final void cancel() {
        cancelled = true;
        HttpURLConnection con = connection;
        if (con != null) {
            con.disconnect();
        }
    }

    private void fetch(String url, final File file, final DownloadCallback callback) {
        HttpURLConnection con = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean done = false;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(5000);
            con.setReadTimeout(10000);
            connection = con;
            // Catches a cancel that came before the connection was published; returning here skips
            // the delete below, but no output file has been opened yet.
            if (cancelled) {
                return;
            }
            in = con.getInputStream();
            // getContentLength() is -1 when the server sends no length, and that turns progress
            // reporting off in the loop.
            int total = con.getContentLength();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count = 0;
            int read;
            // The flag is checked before each read, so a cancel stops the copy after the current
            // chunk; a read blocked at that moment ends through the disconnect in cancel().
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                count += read;
                // Progress needs the size; without Content-Length only the end is reported.
                if (total > 0) {
                    callback.onProgress(count, total);
                }
            }
            out.flush();
            // A cancel that lands during the last read leaves done false, so the file is deleted
            // even if every byte arrived.
            done = !cancelled;
        } catch (Exception e) {
            if (!cancelled) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (con != null) {
                con.disconnect();
            }
            connection = null;
        }

        if (!done) {
            file.delete();
            return;
        }
        // The completion callback is posted to the main looper, as DownloadCallback requires,
        // while progress was reported on this thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloaded(file);
            }
        });
    }
}
