package com.quaronia.launcher;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The launcher's layout figures: dp to pixels, and the drawer grid the settings hold.
 */
final class LayoutSettings {
    private final Context context;

    LayoutSettings(Context context) {
        this.context = context;
    }

    /**
     * The int cast drops the fraction. For example, 1.5 dp at density 3.0 is 4.5 px, which gives
     * 4.
     */
    static int dpToPx(float dp, DisplayMetrics metrics) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    GridSize getGridSize() {
        // A new GridSize is built on every call.
        return new GridSize(context);
    }
}
