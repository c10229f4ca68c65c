/*
 * Receives download events for one update dialog: progress becomes a percentage shown in the view,
 * and a finished file is checked against the expected MD5 before an install intent is launched. A
 * mismatch or a hashing error posts message 2 to the manager's handler instead of installing.
 */
package com.calvatix.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.update.config.Config;
import com.calvatix.update.download.DownloadCallback;
import com.calvatix.update.model.UpdateInfo;
import com.calvatix.update.util.Md5Util;
import com.calvatix.update.view.UpdateView;

import java.io.File;

final class DownloadListener implements DownloadCallback {

    private ConfirmClickListener owner;
    private final AlertDialog dialog;
    private final UpdateInfo info;
    private final UpdateView view;

    DownloadListener(ConfirmClickListener owner, AlertDialog dialog, UpdateInfo info, UpdateView view){
        this.owner = owner;
        this.dialog = dialog;
        this.info = info;
        this.view = view;
    }

    @Override
    public final void onDownloaded(File file) {
        // Nothing is done once the manager has no context, since the install intent needs one.
        if (owner.manager.context == null) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The hash is checked only when the info is enabled and carries a non-empty MD5; otherwise
        // the file goes straight to install.
        if (info != null &&
                info.isEnabled() &&
                !TextUtils.isEmpty(info.getMd5())) {
            try {
                String value = Md5Util.computeMd5(file.getAbsolutePath());

                // Plain equals, so the expected value must match the computed string exactly,
                // including letter case.
                if (!info.getMd5().equals(value)) {

                    if (Config.debugEnabled)
                        Log.e("calvatix_udapte CalvatixUpdateImpl", "md5 = " + value);
                    if (Config.debugEnabled)
                        Log.e("calvatix_udapte CalvatixUpdateImpl", "sub.getMd5() = " + info.getMd5());

                    owner.manager.handler.sendEmptyMessage(2);
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                owner.manager.handler.sendEmptyMessage(2);
                return;
            }
        }

        // Both chmod calls run before the intent: they open the files directory for traversal and
        // make the package world-readable, since the installer gets it through a file Uri.
        if (file.exists()) {
            try {
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("chmod 755 " + owner.manager.context.getFilesDir() + File.separator);
                runtime.exec("chmod 644 " + file.getAbsolutePath());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                owner.manager.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onProgress(int count, int max) {
        if (owner.manager.context == null) {
            return;
        }

        // Clamps count to 0..max, then truncates: count 37 of max 200 gives 18, count 250 gives
        // 100, and with max 0 the division yields NaN, which casts to 0.
        int clamped = count < 0 ? 0 : count;
        clamped = clamped > max ? max : clamped;
        int percent = (int) (100.0 * clamped / max);

        if (dialog != null && dialog.isShowing()) {
            view.setProgressAsync(percent);
        }
    }

}
