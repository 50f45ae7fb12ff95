/*
 * Renders a drawable into a new ARGB bitmap sized by a scale factor.
 */
package com.quaronia.launcher.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** The drawable drawn at its own size times scale. */
    public static Bitmap scaleBitmap(Drawable drawable, float scale) {
        // Rounded and floored at 1, because createBitmap rejects a zero size: a 48-pixel icon at
        // scale 0.5 gives 24, and at 0.001 gives 1.
        int width = Math.max(1, Math.round(drawable.getIntrinsicWidth() * scale));
        int height = Math.max(1, Math.round(drawable.getIntrinsicHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
