package com.quaronia.launcher.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes {@code closeable}, ignoring null and any error. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; runtime exceptions from close still propagate.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
