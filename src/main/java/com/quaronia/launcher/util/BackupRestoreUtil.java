package com.quaronia.launcher.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Restores a backup: a zip of the app's data folder (databases/, shared_prefs/, files/...), written
 * back over the live data. The app must restart afterwards to read it.
 */
public final class BackupRestoreUtil {

    private BackupRestoreUtil() {
    }

    /** Writes every entry of the backup zip into the app's data folder. */
    public static void restore(Context context, File backup) throws IOException {
        // Made canonical so the prefix check below compares resolved paths, with ".." and symlinks
        // already followed.
        File dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalFile();
        InputStream in = new FileInputStream(backup);
        try {
            ZipInputStream zip = new ZipInputStream(in);
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(dataDir, entry.getName()).getCanonicalFile();
                // An entry such as "../x" resolves outside the data folder and aborts the restore;
                // entries written before it remain. The appended separator stops a sibling such as
                // "<dataDir>2" from passing, and it also rejects an entry that names the folder
                // itself.
                if (!out.getPath().startsWith(dataDir.getPath() + File.separator)) {
                    throw new IOException("entry outside the data folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Zips may omit directory entries, so each file makes its own parents.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
