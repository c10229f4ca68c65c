package com.calvatix.update.util;

import com.quavilor.song.children.util.AppUtils;

import java.io.File;

/**
 * MD5 of a file as 32 lowercase hex digits.
 */
public final class Md5Util {

    private Md5Util() {
    }

    public static String computeMd5(String path) throws Exception {
        return AppUtils.fileMd5(new File(path));
    }
}
