/*
 * Stores bitmaps as PNG files in AppFolders.imageCacheDir, each named by the hex MD5 of its url
 * plus .cache. Reading a file refreshes its modification time, and the constructor's trim deletes
 * the oldest files first, so that time works as a last-use stamp. Writes are skipped when external
 * storage has less than minFreeMb megabytes free.
 */
package com.quavilor.song.children.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.android.volley.toolbox.AppFolders;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class DiskCache {
	/**
	 * Both limits are in megabytes: 50 MB of .cache files and 50 MB free on external storage.
	 */
	private static int maxCacheMb = 50;
	private static int minFreeMb = 50;

	public DiskCache() {
		trimCache(AppFolders.imageCacheDir);
	}

	public final Bitmap get(String url) {
		String pathString = AppFolders.imageCacheDir + cacheFileName(url);
		File file = new File(pathString);
		try {
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(pathString);
				if (bitmap != null) {
					// Marks the file as just used so trimCache removes it after unused ones.
					new File(pathString).setLastModified(System.currentTimeMillis());
					return bitmap;
				}
				// A file that exists but can't be decoded is deleted so it is not read again.
				file.delete();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	public final void put(String url, Bitmap bitmap) {
		if (bitmap == null)
			return;
		if (minFreeMb > availableMb())
			return;

		String fileName = cacheFileName(url);
		String filePath = AppFolders.imageCacheDir;

		File baseFile = new File(filePath);

		if (!baseFile.exists()) {
			baseFile.mkdirs();
		}
		File file = new File(filePath + fileName);
		try {
			file.createNewFile();
			OutputStream outStream = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			} finally {
				outStream.close();
			}
			return;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write deletes the partial file so get won't find a broken image.
			file.delete();
		}
	}

	private boolean trimCache(String cachePath) {
		boolean trimSuccess = false;
		File dir = new File(cachePath);
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			trimSuccess = true;
		} else {
			int totalSize = 0;
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().contains(".cache")) {
					totalSize += files[i].length();
				}
			}

			// 删除40%的老文件
			if (totalSize > maxCacheMb * 1024 * 1024 || minFreeMb > availableMb()) {
				// Trims when .cache files exceed 52428800 bytes or free space is under the limit.
				// Files are sorted oldest first and the first 0.4 times the count plus one are
				// candidates, so 10 files give 5; only candidates whose name contains .cache are
				// deleted.
				int removeCount = (int) (0.4 * files.length + 1);
				Arrays.sort(files, new FileAgeComparator());
				for (int i = 0; i < removeCount && i < files.length; i++) {
					if (files[i].getName().contains(".cache")) {
						files[i].delete();
					}
				}
			}
			// Reports success when free space exceeds maxCacheMb.
			trimSuccess = (availableMb() > maxCacheMb);
		}
		return trimSuccess;
	}

	/**
	 * Free space on external storage in whole megabytes: 25600 blocks of 4096 bytes give 100. Any
	 * exception yields 0, which makes put skip writing.
	 */
	private static int availableMb() {
		int availableSize = 0;
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

			double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / 1048576;
			availableSize = (int) sdFreeMB;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return availableSize;
	}

	private String cacheFileName(String url) {
		return md5(url) + ".cache";
	}

	/**
	 * Each byte becomes two lowercase hex digits, padded with a leading zero, so 0x0a gives 0a and
	 * the 16-byte digest gives 32 characters.
	 */
	private static String md5(String info) {
		String returnMd5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(info.getBytes());
			byte[] byteArray = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
				} else {
					sb.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}
			returnMd5 = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return returnMd5;
	}
}
