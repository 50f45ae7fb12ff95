package com.quaronia.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts activities without failing when none can take the intent.
 */
final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Starts the intent; when nothing can take it, says so in a toast. */
    static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
