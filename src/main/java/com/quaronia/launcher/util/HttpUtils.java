package com.quaronia.launcher.util;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests through {@link HttpURLConnection}, so the JVM's proxy settings apply.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** GETs {@code url} with {@code params} as query parameters and returns the body as UTF-8 text. */
    public static String doGet(String url, Bundle params) throws IOException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // params must not be null. Null values become the text "null"; appendQueryParameter
        // encodes each pair.
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        // getInputStream throws IOException for error statuses, so an error body is never
        // returned.
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        InputStream in = null;
        try {
            in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The whole body is buffered in memory.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            IoUtils.closeQuietly(in);
            connection.disconnect();
        }
    }
}
