package com.quaronia.blurfilter;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with repeated box blurs along rows and columns, which come close to a Gaussian
 * blur; used on small, downscaled copies of the wallpaper.
 */
public final class BlurFilter {
    /**
     * A radius of 4 averages a window of up to 9 pixels (2 × 4 + 1) along each row or column.
     */
    private static final int RADIUS = 4;
    private static final int PASSES = 3;

    private BlurFilter() {
    }

    /** Returns a blurred copy of the bitmap; the bitmap given is left as it is. */
    public static Bitmap blur(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs the rows from pixels into buffer and then the columns from buffer back
        // into pixels. After the loop the result is always in pixels.
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, 1, width);
            // For columns a line runs down the image: it is height pixels long, its pixels are
            // width apart, and neighbouring columns are 1 apart.
            boxBlur(buffer, pixels, height, width, width, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Sets each pixel of out to the mean, channel by channel, of the pixels of in up to RADIUS away
     * along its line; lines are length pixels, step apart within a line and lineStep apart from
     * each other.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near an edge the window is clipped and n counts only the pixels inside it. At i
                // = 0 that is 5 pixels (0..4), not 9.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++, n++) {
                    int color = in[start + k * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make alpha
                    // 0x80 and above negative. Nine channels sum to at most 2295, well inside an
                    // int.
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                }
                // Integer division rounds each channel mean down.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
