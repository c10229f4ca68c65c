package com.quavilor.song.children.imagecache;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first, so trimming deletes the least recently used
 * entries first.
 */
final class FileAgeComparator implements Comparator {
	private FileAgeComparator(DiskCache cache) {

	}

	FileAgeComparator(DiskCache cache, byte unused) {
		this(cache);
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		File file = (File) obj;
		File file1 = (File) obj1;
		if (file.lastModified() > file1.lastModified()) {
			return 1;
		}
		if (file.lastModified() == file1.lastModified()) {
			return 0;
		}
		return -1;
	}

}
