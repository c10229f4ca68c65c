/*
 * Handles the confirm button: it switches the dialog's view to its downloading state, cuts a file
 * name from the package URL and starts the shared Downloader, with a DownloadListener receiving
 * progress and completion.
 */
package com.calvatix.update;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.calvatix.update.download.DownloadCallback;
import com.calvatix.update.download.Downloader;
import com.calvatix.update.model.UpdateInfo;
import com.calvatix.update.view.UpdateView;

final class ConfirmClickListener implements View.OnClickListener {

    UpdateManager manager;
    private final AlertDialog dialog;
    private final UpdateView view;
    private final UpdateInfo info;
    private final Downloader downloader;

    private DownloadCallback downloadListener;

    ConfirmClickListener(UpdateManager manager, AlertDialog dialog, UpdateView view,
                         UpdateInfo info, Downloader downloader) {
        this.manager = manager;
        this.dialog = dialog;
        this.view = view;
        this.info = info;
        this.downloader = downloader;

        // One DownloadListener is made per confirm listener and reused on every click.
        downloadListener = new DownloadListener(this, dialog, info, view);
    }

    @Override
    public final void onClick(View v) {
        if (manager.context == null)
            return;

        if (dialog.isShowing())
            view.showDownloading();

        final String url = info.getUrl();

        if (url != null) {
            String filename = null;

            try {
                filename = url.substring(url.lastIndexOf("/"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Falls back to the default name when none could be cut from the URL.
            if (TextUtils.isEmpty(filename)) {
                filename = "CalvatixUpdate.apk";
            }

            // 保存路径
            if (UpdateManager.canUseExternalStorage()) {
                // The last argument is true only when external storage is mounted, readable and
                // writable.
                downloader.download(manager.context, url, filename, downloadListener, true);
            } else {
                downloader.download(manager.context, url, filename, downloadListener, false);
            }
        }
    }

}
