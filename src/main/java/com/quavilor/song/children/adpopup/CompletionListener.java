/*
 * Callback that DownloadHandler fires when an ad download round ends, on success or failure.
 */
package com.quavilor.song.children.adpopup;

public abstract interface CompletionListener {
	/**
	 * 下载完成接口
	 */
	public abstract void onComplete();
}
