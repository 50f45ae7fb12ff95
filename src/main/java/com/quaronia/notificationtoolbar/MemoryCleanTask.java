/*
 * Frees memory in the background, then shows a toast with how many megabytes were released. The
 * baseline is the used-memory figure that the previous run stored in preferences. After cleaning,
 * the new used figure is compared with that baseline and stored as the next one. onPreExecute sets
 * the context and the baseline before doInBackground reads them.
 */
package com.quaronia.notificationtoolbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quaronia.cleanupwidget.CleanupWidgetHelper;
import com.quaronia.cleanupwidget.SizeFormatter;
import com.quaronia.launcher.R;

final class MemoryCleanTask extends AsyncTask {
    /**
     * Used memory in bytes recorded after the last clean. It is 0 when nothing is stored yet.
     */
    long startMemory;
    Context context;
    boolean loaded;
    final NotificationToolbarService service;
    String sizeText = "";
    String releaseText = "";
    long totalMemory = 0L;
    long remainSize = 0L;

    protected final Object doInBackground(Object aobj[]) {
        return cleanMemory();
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Integer) obj);
        SharedPreferences sharedPreferences = context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
        // Shifting right by 20 turns bytes into whole megabytes.
        float remainMb = remainSize >> 20;
        // Example: a baseline of 1,610,612,736 bytes gives 1536 MB. If 1,073,741,824 bytes (1024
        // MB) are now in use, clearMb is 512 and the release message is shown.
        int clearMb = (int) ((startMemory >> 20) - remainMb);

        // With no stored baseline, startMemory is 0, so clearMb is 0 or less and the
        // nothing-to-release message is chosen. The toast view is created on first use and kept on
        // the service for later runs.
        if (clearMb <= 0) {
            if (service.cleanToastView == null)
                service.cleanToastView = new CleanToastView(context);

            service.cleanToastView.setMessage(service.getString(R.string.cleaner_widget_toast_have_nothing_to_release, new Object[]{
                clearMb
            }));
            service.cleanToastView.display();
        } else {
            if (service.cleanToastView == null)
                service.cleanToastView = new CleanToastView(context);

            service.cleanToastView.setMessage(service.getString(R.string.cleaner_widget_toast_have_release, new Object[]{
                    clearMb
            }));
            service.cleanToastView.display();
        }
        // The new used figure becomes the baseline for the next run.
        sharedPreferences.edit().putLong("RemainMemorySize", remainSize).commit();
    }

    MemoryCleanTask(NotificationToolbarService toolbarService) {
        super();
        service = toolbarService;
    }

    protected final void onPreExecute() {
        context = service.getApplicationContext();
        startMemory = context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE).getLong("RemainMemorySize", 0L);
        loaded = true;
        super.onPreExecute();
    }

    private Integer cleanMemory() {
        CleanupWidgetHelper.releaseMemory(service.getApplicationContext());
        totalMemory = CleanupWidgetHelper.getTotalMemory();
        // Used memory is total memory minus available memory, in bytes.
        remainSize = totalMemory - CleanupWidgetHelper.getAvailableMemory(context);
        releaseText = SizeFormatter.format(remainSize);
        sizeText = SizeFormatter.format(CleanupWidgetHelper.getAvailableMemory(context));
        return Integer.valueOf(0);
    }
}
