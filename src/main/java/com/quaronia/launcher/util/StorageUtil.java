package com.quaronia.launcher.util;

import android.os.Environment;

/**
 * Where the launcher keeps its downloaded files on shared storage.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /** The launcher's folder on external storage, without a trailing slash. */
    public static String getRootPath() {
        // Shared external storage. There is no trailing slash, so callers add the separator, as in
        // "/.wallpaper/".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/launcher";
    }
}
