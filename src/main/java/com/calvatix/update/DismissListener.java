/*
 * Cancels the dialog's Downloader whenever the update dialog is dismissed, including the dismissal
 * that follows a finished download; a null downloader is skipped.
 */
package com.calvatix.update;

import android.content.DialogInterface;

import com.calvatix.update.download.Downloader;

final class DismissListener implements DialogInterface.OnDismissListener {

    private final Downloader downloader;

    DismissListener(Downloader downloader){
        this.downloader = downloader;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (downloader != null)
            downloader.cancel();
    }

}
