/*
 * Stand-in for Google Analytics v2's EasyTracker (no registry serves that SDK): only the called
 * members, getTracker() and trackException(String, boolean); exceptions go to the local device log.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public final class EasyTracker {
    private static final EasyTracker TRACKER = new EasyTracker();

    private EasyTracker() {
    }

    public static EasyTracker getTracker() {
        return TRACKER;
    }

    /**
     * Only logs; the real tracker sends the exception to Google Analytics.
     */
    public void trackException(String description, boolean fatal) {
        Log.w("EasyTracker", (fatal ? "fatal: " : "") + description);
    }
}
