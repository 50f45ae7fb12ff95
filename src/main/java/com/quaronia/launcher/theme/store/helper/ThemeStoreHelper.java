package com.quaronia.launcher.theme.store.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import com.quaronia.launcher.util.IoUtils;
import com.quaronia.launcher.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Storage and download helpers of the wallpaper store: config in {@code <root>/.wallpaper/}, thumbnails
 * in {@code <root>/.wallpaper/thumb/}.
 */
public final class ThemeStoreHelper {

    private ThemeStoreHelper() {
    }

    /** The {@code config_version} of a store config text. */
    public static int getConfigVersion(String config) throws JSONException {
        // Throws JSONException when the text is not a JSON object or has no integer
        // config_version, so a malformed config never reads as some default version.
        return new JSONObject(config).getInt("config_version");
    }

    /** Writes the wallpaper config text to {@code <root>/.wallpaper/wallpaper_config}. */
    public static void saveConfig(Context context, String config) throws IOException {
        File file = new File(getWallpaperDir(), "wallpaper_config");
        // The mkdirs result is not checked; if the folder cannot be made, FileWriter throws
        // FileNotFoundException instead.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(config);
        } finally {
            // Closed in finally so a failed write still releases the file; unlike saveBitmap, an
            // error on close propagates.
            writer.close();
        }
    }

    /** Opens a GET of {@code uri}: the response stream first, its connection second (for disconnect). */
    public static Pair<InputStream, HttpURLConnection> openStream(Context context, Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        // getInputStream sends the request and throws IOException when connecting fails or the
        // server answers with an error status. The caller owns both halves and must close the
        // stream and disconnect.
        return Pair.create(connection.getInputStream(), connection);
    }

    /** Writes {@code bitmap} as PNG to {@code <root>/.wallpaper/thumb/<fileName>}; a null bitmap writes nothing. */
    public static void saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) {
            return;
        }
        // fileName may hold subfolders, and mkdirs then makes them: "a/b.png" goes to
        // thumb/a/b.png.
        File file = new File(getWallpaperDir(), "thumb/" + fileName);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private static String getWallpaperDir() {
        // Ends with a slash, so "thumb/" and file names join onto it directly.
        return StorageUtil.getRootPath() + "/.wallpaper/";
    }
}
