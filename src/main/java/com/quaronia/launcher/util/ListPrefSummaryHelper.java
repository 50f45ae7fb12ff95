package com.quaronia.launcher.util;

import android.content.Context;

import com.quaronia.launcher.R;

/**
 * Summaries of the drawer's slide-orientation list rows.
 */
public final class ListPrefSummaryHelper {

    private ListPrefSummaryHelper() {
    }

    /** The entry label of a stored list value; the value itself when it has none. */
    public static CharSequence getSummary(Context context, String value) {
        String[] values = context.getResources().getStringArray(R.array.pref_drawer_slide_orientation_values);
        String[] entries = context.getResources().getStringArray(R.array.pref_drawer_slide_orientation_entries);
        // Pairs value and entry by index, bounded by both arrays, so arrays of different lengths
        // cannot overrun.
        for (int i = 0; i < values.length && i < entries.length; i++) {
            if (values[i].equals(value)) {
                return entries[i];
            }
        }
        // A null value gives null.
        return value;
    }
}
