/*
 * Removes one widget id from the gesture widgets' stored "component:id;" list, rewriting the
 * preference with the remaining entries in their old order.
 */
package com.quaronia.launcher;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The widget ids the gesture widgets hold: "component:id;" pairs under KEY_GESTURE_WIDGET_CN_ID in
 * the default preferences.
 */
final class WidgetIdStore {
    private WidgetIdStore() {
    }

    static void removeWidgetId(int appWidgetId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
        StringBuilder kept = new StringBuilder();
        for (String entry : prefs.getString("KEY_GESTURE_WIDGET_CN_ID", "").split(";")) {
            // Empty pieces from split are skipped, so for "a:5;b:7;" removing 7 leaves "a:5;".
            if (entry.length() != 0 && !entry.endsWith(":" + appWidgetId)) {
                kept.append(entry).append(';');
            }
        }
        prefs.edit().putString("KEY_GESTURE_WIDGET_CN_ID", kept.toString()).commit();
    }
}
