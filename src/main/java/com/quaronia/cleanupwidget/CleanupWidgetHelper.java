package com.quaronia.cleanupwidget;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Memory figures and the memory boost behind the cleanup widget and the toolbar's boost button.
 */
public final class CleanupWidgetHelper {

    private CleanupWidgetHelper() {
    }

    /**
     * Refreshes the widget's stored figure: the memory in use now, under "RemainMemorySize" in
     * "cleanup_widget_pref", the baseline the next boost is measured against.
     */
    public static void update(Context context) {
        long used = getTotalMemory() - getAvailableMemory(context);
        // commit() writes synchronously, so the figure is on disk when update returns.
        context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE).edit().putLong("RemainMemorySize", used).commit();
    }

    /** Kills the background processes of other apps. */
    public static void releaseMemory(Context context) {
        ActivityManager am = activityManager(context);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Lower importance values mean more important processes. Foreground, visible and
            // service processes are skipped, and only less important ones are killed.
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    || process.pkgList == null) {
                continue;
            }
            for (String packageName : process.pkgList) {
                // The launcher's own package is skipped, so it never kills itself.
                if (!packageName.equals(context.getPackageName())) {
                    // This call only works when the app holds the KILL_BACKGROUND_PROCESSES
                    // permission.
                    am.killBackgroundProcesses(packageName);
                }
            }
        }
    }

    /** Total RAM in bytes, from /proc/meminfo; 0 when it can't be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("MemTotal:")) {
                    // MemTotal is given in kB, and every non-digit is stripped. "MemTotal:
                    // 3951232 kB" becomes 3951232 × 1024 bytes.
                    return Long.parseLong(line.replaceAll("\\D", "")) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            // no figure
        }
        return 0L;
    }

    /** Available RAM in bytes. */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager(context).getMemoryInfo(info);
        // availMem is already in bytes.
        return info.availMem;
    }

    private static ActivityManager activityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
