/*
 * Static helpers that read package data (version name, version code, channel meta-data and the
 * debuggable flag). They also create directories, cache a font loaded from assets, and turn
 * strings and files into lowercase hex MD5 digests. reportStatistics hands URLs to TaskExecutor's
 * secondary pool, where StatsTask sends them. Most lookups catch exceptions and fall back to "",
 * -1 or null instead of throwing.
 */
package com.quavilor.song.children.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.quavilor.song.children.executor.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AppUtils {

	/**
	 * Maps a nibble value 0–15 to its lowercase hex character for appendHexPair.
	 */
	private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	// 获取版本名称
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A null or empty versionName falls through to the same "" returned on a lookup
			// failure.
			if (versionName != null && versionName.length() > 0) {
				return versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 获取版本versionCode
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 获取当前渠道名称
	public static String getChannelName(Context context) {
		String channelName = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// When the manifest declares no meta-data, ai.metaData is null. The
			// NullPointerException is caught by the generic handler, so null becomes "". A
			// non-String value throws ClassCastException, which is caught the same way.
			channelName = (String) ai.metaData.get("CALVATIX_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelName == null ? "" : channelName;
	}
	
	/**
	 * 是否是DEBUG模式
	 */
	public static boolean isDebugMode(Context context) {
		if (context == null) {
			Log.e("Utils::isDebugMode", "context is null");
			return false;
		}
		ApplicationInfo appInfo = context.getApplicationInfo();
		return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean ensureDirectory(String path) {
		File file = new File(path);
		// True if the path is already a directory or mkdirs succeeds. False if something that is
		// not a directory already exists there.
		return file.isDirectory() ? true : (!file.exists() ? file.mkdirs() : false);
	}

	private static Typeface defaultTypeface = null;

	public static Typeface getTypeface(Context context) {
		// Loaded once and kept in a static field, so later calls ignore their context argument.
		if (defaultTypeface == null) {
			defaultTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/FZKaTong-M19S.ttf");
		}
		return defaultTypeface;
	}
	
	/*
	 * 加密字符串,返回Md5
	 */
	public static String md5(String string) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			digest.update(string.getBytes());
			byte[] hash = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				String s = Integer.toHexString(hash[i] & 0xFF);
				// Pads values below 0x10 to two digits. For example, 0x0a gives "a" from
				// toHexString and becomes "0a", so every byte adds exactly two characters (32 in
				// all).
				hexString.append((hash[i] & 0xFF) <= 0xf ? ("0" + s) : s);
			}
			result = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}
	
	/**
	 * 获取文件的md5值
	 */
	public static String fileMd5(File file) throws IOException {
		String result = null;
		MessageDigest messagedigest = null;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (messagedigest != null) {
			FileInputStream fis = new FileInputStream(file);
			try {
				// Maps the whole file read-only, using its length at this moment. The digest is
				// fed from the mapping before the stream is closed in finally.
				MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
				messagedigest.update(byteBuffer);
			} finally {
				fis.close();
			}
			byte[] digest = messagedigest.digest();
			result = toHexString(digest, 0, digest.length);
		}
		return result;
	}

	private static String toHexString(byte[] bytes, int offset, int length) {
		StringBuffer buffer = new StringBuffer(length * 2);
		int end = offset + length;
		for (int index = offset; index < end; index++) {
			appendHexPair(bytes[index], buffer);
		}
		return buffer.toString();
	}

	private static void appendHexPair(byte value, StringBuffer buffer) {
		// Masking before shifting keeps a negative byte's sign bits out of the index. For example,
		// byte 0xA7 gives high (0xA0>>4)=10 → 'a' and low 7 → '7', so "a7".
		char high = hexDigits[(value & 0xf0) >> 4];
		char low = hexDigits[value & 0xf];
		buffer.append(high);
		buffer.append(low);
	}

	/*
	 * 后台统计上报接口
	 *
	 * @param url
	 */
	public static void reportStatistics(String url) {
		// A null or empty URL is logged and dropped without scheduling work.
		if (TextUtils.isEmpty(url)) {
			Log.e("Utils::VeryCDAnalyticsHotEntry", "url is empty");
			return;
		}
        // false sends the request to the secondary pool, so this call returns at once.
        TaskExecutor.execute(new StatsTask(url), false);
	}

}
