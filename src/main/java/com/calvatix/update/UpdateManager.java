/*
 * Drives one update check: requestUpdate sends the channel-tagged request, UpdateCallback and
 * UpdateHandler bring the result back to the handler's thread, and handleUpdateInfo compares
 * version codes and may build the update dialog. The dialog wires one Downloader into the confirm
 * and dismiss listeners, so closing the dialog cancels the download it started. The context and
 * handler fields are read directly by those listeners.
 */
package com.calvatix.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.volley.toolbox.CallbackListener;
import com.quavilor.song.children.j.ResultListener;
import com.calvatix.update.config.Config;
import com.calvatix.update.download.Downloader;
import com.calvatix.update.model.UpdateInfo;
import com.calvatix.update.net.RequestExecutor;
import com.calvatix.update.param.RequestParams;
import com.calvatix.update.request.UpdateRequest;
import com.calvatix.update.screen.ScreenAdapter;
import com.calvatix.update.view.UpdateView;

import java.io.File;

final class UpdateManager {

    CallbackListener fallbackListener = null;

    /**
     * Built during construction, so an UpdateManager must be created on a thread with a Looper,
     * and results are handled on that thread.
     */
    UpdateHandler handler = new UpdateHandler(this);

    Context context;
    CallbackListener listener = null;

    public UpdateManager(Context context, CallbackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void requestUpdate() {
        // Fails fast before any request is built.
        if (Config.url == null) {
            throw new NullPointerException("update url is null");
        }

        RequestParams params = new RequestParams();
        String channel = getChannel();
        // The channel comes from manifest meta-data and is sent only when non-empty.
        if (!TextUtils.isEmpty(channel))
            params.put("channel", channel);

        final ResultListener callback = new UpdateCallback(this);
        try {
            // Errors thrown while starting the request are printed and swallowed, so check returns
            // normally.
            RequestExecutor.execute(new UpdateRequest(callback, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleUpdateInfo(UpdateInfo info) {
        // Values 0 and 2 show the dialog, 1 shows nothing. Example: installed 5, server 7 and not
        // forced stays 0; forced becomes 2; server 5 or lower becomes 1.
        int dialog_show = 0;
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        if (info != null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
                int versionCode = pkgInfo.versionCode;
                // 低版本
                if (versionCode < info.getVersionCode()) {
                    if (info.isForceUpdate()) {
                        dialog_show = 2;
                    }
                } else if (versionCode >= info.getVersionCode()) {
                    dialog_show = 1;
                } else {
                    dialog_show = 3;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the app's own package can't be found, no dialog is shown.
                dialog_show = 1;
            }

            // With the dialog switch off, nothing happens for any version result.
            if (Config.dialogEnabled) {
                switch (dialog_show) {
                    case 0:
                    case 2:
                        if (context == null) {
                            throw new NullPointerException("context is null");
                        }

                        final Downloader downloader = new Downloader();
                        final AlertDialog dialog = new AlertDialog.Builder(context).create();
                        // Shown before setContentView, because AlertDialog installs its own layout
                        // when first shown and would replace content set earlier.
                        dialog.show();

                        UpdateView updateView = new UpdateView(context);
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        dialog.getWindow().setAttributes(lp);
                        dialog.setContentView(updateView);
                        // Width is 640 design pixels scaled to the screen, so a 1920-pixel-wide
                        // display gives 960.
                        dialog.getWindow().setLayout(ScreenAdapter.getInstance(context).scaleWidth(640), WindowManager.LayoutParams.WRAP_CONTENT);
                        updateView.initView();
                        updateView.setContent(info.getContent());
                        // The same downloader goes to the confirm and dismiss listeners, tying the
                        // download to this dialog's lifetime.
                        updateView.setOnConfirmBtnListener(new ConfirmClickListener(this, dialog, updateView, info, downloader));
                        updateView.setOnCancelBtnListener(new CancelClickListener(this, dialog, info));
                        updateView.show();
                        dialog.setOnDismissListener(new DismissListener(downloader));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns null when the package isn't found, the meta-data bundle or key is missing, or the
     * value isn't a String.
     */
    private String getChannel() {
        String channel;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = (String) appInfo.metaData.get("CALVATIX_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel = null;
        } catch (Exception e) {
            e.printStackTrace();
            channel = null;
        }
        return channel;
    }

    /**
     * True only when external storage is mounted and its root directory is both readable and
     * writable; any exception leaves it false.
     */
    public static boolean canUseExternalStorage() {
        boolean isSDCARDMounted = false;
        boolean isWritable = false;
        boolean isReadable = false;
        try {
            isSDCARDMounted = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (isSDCARDMounted) {
                File baseDirectory = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath());
                isReadable = baseDirectory.canRead();
                isWritable = baseDirectory.canWrite();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSDCARDMounted && isReadable && isWritable;
    }

}
