package com.quaronia.launcher.util;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The user's launcher font: a font file path under "pref_font" and a Typeface style under
 * "pref_font_style" in the default preferences.
 */
public final class FontPrefs {

    private FontPrefs() {
    }

    /** The chosen font, or null for the system font (none chosen, or the file is gone). */
    public static Typeface getTypeface(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_font", null);
        // A font file deleted after it was chosen falls back to the system font.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return Typeface.createFromFile(path);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC. */
    public static int getTypefaceStyle(Context context) {
        // A value of another type stored under the key makes getInt throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_font_style", Typeface.NORMAL);
    }
}
