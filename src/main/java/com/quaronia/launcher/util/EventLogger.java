package com.quaronia.launcher.util;

import android.util.Log;

/**
 * Usage events. The analytics SDK that the launcher reported them to can't be had, so this is a
 * plain local logger: each event goes to the device log under the tag "EventLogger".
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(String category, String action) {
        // Info priority, logged as "category: action".
        Log.i("EventLogger", category + ": " + action);
    }
}
