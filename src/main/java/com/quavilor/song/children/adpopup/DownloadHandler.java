/*
 * Drives one ad download round on the handler's thread. Message 1 carries the file list: each
 * entry is resolved to a cache path and recorded in pendingFiles, then kept when its MD5 matches
 * or downloaded again. Message 2 means the list request failed. Message 3 deletes stale files and
 * calls the listener.
 */
package com.quavilor.song.children.adpopup;

import android.os.Handler;
import android.os.Message;

import com.quavilor.song.children.bean.CategoryListBean;
import com.quavilor.song.children.bean.PlatformBean;
import com.quavilor.song.children.download.FileDownloader;
import com.quavilor.song.children.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadHandler extends Handler {

	private CompletionListener listener;
	/** Lowered by the download threads as well as here. */
	final AtomicInteger pendingCount = new AtomicInteger();

	public DownloadHandler(CompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (listener == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			CategoryListBean data = (CategoryListBean) msg.obj; // 广告文件列表，各文件带有 MD5
			CacheManager.pendingFiles.clear(); // reset
			CacheManager.ensureCacheDir(); // 设置cache目录
			pendingCount.set(0);
			if (data.getCategories() == null || data.getCategories().size() == 0) {
				sendEmptyMessage(3);
				return;
			}
			FileDownloader downloader = new FileDownloader();
			// The count is set to all entries before any is handled, and each entry lowers it
			// once, here or in FileDownloadCallback; whichever lowers it to zero sends 3. With
			// three entries, one unresolvable, one current and one downloaded, it goes 3, 2, 1,
			// and the callback brings it to 0.
			pendingCount.set(data.getCategories().size());
			Iterator iterator = data.getCategories().iterator();
			while (iterator.hasNext()) {
				PlatformBean fileEntity = (PlatformBean) iterator.next();
				String cacheFile = CacheManager.resolvePath(fileEntity.getUrl());
				if (cacheFile == null) {
					if (pendingCount.decrementAndGet() == 0) {
						sendEmptyMessage(3);
					}
					continue;
				}
				CacheManager.pendingFiles.add(cacheFile);
				File file = new File(cacheFile);
				try {
					// exists is checked first so only a present file is hashed; a mismatch against
					// getTitle deletes it and passes getId to the downloader.
					if (!file.exists() || !AppUtils.fileMd5(file).equals(fileEntity.getTitle())) {
						if (file.exists()) {
							file.delete();
						}
						downloader.download(fileEntity.getId(), file, new FileDownloadCallback(this, fileEntity));
					} else {
						// 已经下载过并，MD5 比对正确。
						if (pendingCount.decrementAndGet() == 0) {
							sendEmptyMessage(3);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (pendingCount.decrementAndGet() == 0) {
						sendEmptyMessage(3);
					}
				}
			}
			break;
		case 2:
			CacheManager.pendingFiles.clear();
			pendingCount.set(0);
			sendEmptyMessage(3);
			break;
		case 3:
			CacheManager.cleanStaleFiles();
			listener.onComplete();
			break;
		default:
			break;
		}
	}
}
