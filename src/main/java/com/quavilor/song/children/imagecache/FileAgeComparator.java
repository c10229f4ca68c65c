/*
 * Orders files by last-modified time, oldest first, so DiskCache's trim deletes the least recently
 * used files.
 */
package com.quavilor.song.children.imagecache;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator {
	@Override
	public final int compare(Object lhs, Object rhs) {
		File lhsFile = (File) lhs;
		File rhsFile = (File) rhs;
		if (lhsFile.lastModified() > rhsFile.lastModified()) {
			return 1;
		}
		if (lhsFile.lastModified() == rhsFile.lastModified()) {
			return 0;
		}
		return -1;
	}

}
