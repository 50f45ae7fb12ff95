package com.quaronia.helper;

import android.content.Context;
import android.content.Intent;

import com.quaronia.notificationtoolbar.NotificationToolbarMoreActivity;

/**
 * Tells the screens that show the toolbar's on/off state that it changed.
 */
public class ToolbarHelper {
    private final Context context;

    public ToolbarHelper(Context context) {
        this.context = context;
    }

    /** Called after the toolbar was started or stopped: the open settings screens re-read the flag. */
    public void update() {
        // This is an implicit broadcast: any receiver registered for the action, in any open
        // screen, gets it.
        context.sendBroadcast(new Intent(NotificationToolbarMoreActivity.ACTION_ENABLE_CHANGE));
    }
}
