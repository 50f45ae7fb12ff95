/*
 * Thin static wrapper that sends every message to Android's debug log.
 */
package com.quaronia.launcher.util;

import android.util.Log;

/**
 * Debug log.
 */
public final class Slog {

    private Slog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
