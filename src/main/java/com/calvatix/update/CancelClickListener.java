/*
 * Handles the cancel button of the update dialog by closing the dialog if it is still showing;
 * that dismissal then runs the dialog's DismissListener, which cancels any download.
 */
package com.calvatix.update;

import android.app.AlertDialog;
import android.view.View;

import com.calvatix.update.model.UpdateInfo;

final class CancelClickListener implements View.OnClickListener {

    private UpdateManager manager;
    private final AlertDialog dialog;
    private final UpdateInfo info;

    CancelClickListener(UpdateManager manager, AlertDialog dialog, UpdateInfo info) {
        this.manager = manager;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
