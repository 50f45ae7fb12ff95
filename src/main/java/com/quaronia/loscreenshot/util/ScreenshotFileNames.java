package com.quaronia.loscreenshot.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where screenshots go: Pictures/Screenshots on the shared storage, named by the time taken.
 */
public final class ScreenshotFileNames {

    public static String newFilePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        // Names have one-second resolution, so two shots in the same second get the same path.
        // Locale.US keeps the digits ASCII. The folder is not made here.
        return new File(dir, "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".png").getPath();
    }
}
