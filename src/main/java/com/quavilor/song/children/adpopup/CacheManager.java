/*
 * Keeps the local folder for downloaded ad files and the list of paths the current download
 * expects. startDownload requests the file list and routes its result through ListenerForwarder
 * into a DownloadHandler. That handler calls ensureCacheDir and resolvePath, and adds each
 * expected path to pendingFiles. cleanStaleFiles then deletes every file in the folder that is not
 * on that list.
 */
package com.quavilor.song.children.adpopup;

import com.android.volley.toolbox.AppFolders;
import com.quavilor.song.children.j.HttpTaskManager;
import com.quavilor.song.children.request.FileListRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CacheManager {
	/**
	 * 当前下载文件列表
	 */
	static List pendingFiles = new ArrayList();
	private static String cacheDir = AppFolders.libDir;

	/**
	 * 启动一个Adv下载任务
	 * 
	 * @param listener
	 *            回调
	 */
	public static void startDownload(CompletionListener listener) {
		FileListRequest request = new FileListRequest();
		DownloadHandler handler = new DownloadHandler(listener);
		ListenerForwarder forwarder = new ListenerForwarder(handler);
		HttpTaskManager.getInstance().loadInBackground(forwarder, request, false);
	}

	/**
	 * 根据URL返回本地cache。
	 * 
	 * @param url
	 *            文件URL
	 * @return 本地cache文件路径，不在cache目录内时返回null
	 */
	public static String resolvePath(String url) {
		// Leading separators are stripped and the rest is appended to cacheDir. The canonical
		// result must stay inside the canonical cache folder, so a url whose .. segments lead
		// outside it, or one that fails to resolve, gives null.
		String fileName = url;
		while (fileName.startsWith(File.separator)) {
			fileName = fileName.substring(1); // 删除开头无谓的目录层级
		}
		String path = cacheDir + fileName;
		try {
			String base = new File(cacheDir).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			String target = new File(path).getCanonicalPath();
			if (!target.startsWith(base)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return path;
	}

	/**
	 * 初始化路径。在cacheManager的临时文件无法创建时。使用Fixed路径。
	 * 
	 */
	public static void ensureCacheDir() {
		// 先使用临时目录
		final File dir = new File(AppFolders.libDir);
		if (dir.exists() && dir.isDirectory()) {
			cacheDir = AppFolders.libDir;
			return;
		}
		// mkdir creates only the last level, so a missing parent also leads to AppFolders.cacheDir.
		if (!dir.mkdir()) {
			// 创建目录也不成功，改用备用路径。
			cacheDir = AppFolders.cacheDir;
		}
	}

	/**
	 * 清理cacheManager目录。
	 */
	public static void cleanStaleFiles() {
		if (pendingFiles == null) {
			return;
		}
		File dir = new File(cacheDir);
		if (!dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		// A file is kept only if its absolute path equals a pendingFiles entry exactly, as
		// strings.
		for (int i = 0; i < files.length; i++) {
			if (!pendingFiles.contains(files[i].getAbsolutePath()) && files[i].exists()) {
				files[i].delete();
			}
		}
	}
}
