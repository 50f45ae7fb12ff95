/*
 * Formats a byte count as plain bytes below 1024, otherwise as KB up to TB with one decimal place.
 */
package com.quaronia.cleanupwidget;

import java.util.Locale;

/**
 * Byte counts as short text: "512 B", "12.3 KB", "1.5 MB", "2.0 GB".
 */
public final class SizeFormatter {

    private SizeFormatter() {
    }

    public static String format(long bytes) {
        if (bytes < 1024L) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Example: 1572864 bytes is 1536.0 KB, divided once more to 1.5 MB; TB is the last unit,
        // so larger counts stay in TB.
        while (size >= 1024.0 && unit < units.length - 1) {
            size /= 1024.0;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
