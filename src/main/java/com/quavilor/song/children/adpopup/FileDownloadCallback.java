/*
 * Settles one downloaded ad file for DownloadHandler. A failed download's leftover file is
 * deleted, and a finished one is kept only if its MD5 equals the entry's getTitle. Either way
 * pendingCount drops by one, and message 3 is sent when it reaches zero.
 */
package com.quavilor.song.children.adpopup;

import com.quavilor.song.children.bean.PlatformBean;
import com.quavilor.song.children.download.DownloadCallback;
import com.quavilor.song.children.util.AppUtils;

import java.io.File;
import java.io.IOException;

final class FileDownloadCallback implements DownloadCallback {
	private DownloadHandler handler;
	private final PlatformBean fileEntity;

	FileDownloadCallback(DownloadHandler handler, PlatformBean fileEntity) {
		this.handler = handler;
		this.fileEntity = fileEntity;
	}

	@Override
	public void onFailure(File file) {
		if (file.exists()) {
			file.delete();
		}
		if (this.handler.pendingCount.decrementAndGet() == 0) {
			this.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onSuccess(File file) {
		try {
			if (!AppUtils.fileMd5(file).equals(this.fileEntity.getTitle())) {
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (handler.pendingCount.decrementAndGet() == 0) {
			handler.sendEmptyMessage(3);
		}

	}
}
