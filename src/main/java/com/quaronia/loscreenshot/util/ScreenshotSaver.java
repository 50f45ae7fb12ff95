package com.quaronia.loscreenshot.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a screenshot as a PNG file, making its folder first.
 */
public final class ScreenshotSaver {

    public void save(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // The path must have a parent folder; it is made here because the file name helper does
        // not make it.
        file.getParentFile().mkdirs();
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
