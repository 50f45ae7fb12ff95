package com.quaronia.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the launcher's icons.
 */
final class IconBitmapUtils {
    private IconBitmapUtils() {
    }

    /**
     * The icon at the launcher's icon size times scale, with the "new" mark in its upper right
     * corner when showNewMark is set.
     */
    static Bitmap createIconBitmap(Context context, Bitmap icon, boolean showNewMark, float scale) {
        // At least 1 px, because createBitmap rejects a zero size; e.g. 48 px at scale 0.5 gives
        // 24.
        int size = Math.max(1, Math.round(context.getResources().getDimensionPixelSize(R.dimen.app_icon_size) * scale));
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(icon, null, new Rect(0, 0, size, size), paint);
        if (showNewMark) {
            Bitmap mark = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_new_mark);
            // The mark fills the top-right third: at 24 px it takes (16,0)-(24,8).
            canvas.drawBitmap(mark, null, new Rect(size * 2 / 3, 0, size, size / 3), paint);
        }
        return result;
    }
}
