/*
 * Renders a square preview, size pixels across, that holds the icons of up to the first four apps
 * in a two-by-two grid. The icons are drawn once, into the bitmap, at construction.
 */
package com.quaronia.launcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import java.util.List;

/**
 * A folder's preview: the icons of its first four apps, two by two, drawn into one bitmap.
 */
final class FolderPreviewDrawable extends BitmapDrawable {
    FolderPreviewDrawable(Resources res, List<ShortcutInfo> contents, int size) {
        super(res, Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
        Canvas canvas = new Canvas(getBitmap());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int half = size / 2;
        for (int i = 0; i < Math.min(4, contents.size()); i++) {
            Bitmap icon = contents.get(i).iconBitmap;
            if (icon != null) {
                // Index i goes to column i%2 and row i/2, and each cell is inset by 2 pixels. With
                // size 96, icon 3 fills (50,50)-(94,94). A null icon leaves its cell empty.
                int left = i % 2 * half;
                int top = i / 2 * half;
                canvas.drawBitmap(icon, null, new Rect(left + 2, top + 2, left + half - 2, top + half - 2), paint);
            }
        }
    }
}
