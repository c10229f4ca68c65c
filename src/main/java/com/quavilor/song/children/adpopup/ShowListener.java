/*
 * When the dialog is shown, sizes its window to 900 by 540 design units scaled to the screen,
 * installs the view inflated in AdvDialog.init and puts focus on the download button.
 */
package com.quavilor.song.children.adpopup;

import android.content.DialogInterface;
import android.view.View;

final class ShowListener implements DialogInterface.OnShowListener {
	private final View contentView;
	private AdvDialog owner;

	ShowListener(AdvDialog owner, View contentView) {
		this.owner = owner;
		this.contentView = contentView;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		owner.dialog.getWindow().setLayout(ScreenAdapter.getInstance().scaleWidth(900), ScreenAdapter.getInstance().scaleHeight(540));
		owner.dialog.setContentView(contentView);
		if (owner.downloadButton != null) {
			owner.downloadButton.requestFocus();
		}
	}
}
