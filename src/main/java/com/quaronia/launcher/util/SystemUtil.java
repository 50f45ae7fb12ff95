/*
 * Static helper that opens the system Settings screen from any context, logging a warning instead
 * of throwing when no app handles it.
 */
package com.quaronia.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

/**
 * Entry points into the system's own screens.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    /** Opens the system Settings app. */
    public static void openSystemSettings(Context context) {
        try {
            // The new-task flag lets a context that is not an activity start the screen.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.w("SystemUtil", "no settings app", e);
        }
    }
}
