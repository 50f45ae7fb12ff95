package com.quaronia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaronia.launcher.util.AppUtils;

/**
 * Despite its name this handles the airplane mode broadcast, rereading the state through the
 * panel's own context.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    final ShortcutBar panel;

    ConnectivityReceiver(ShortcutBar panel) {
        this.panel = panel;
    }

    public final void onReceive(Context unusedContext, Intent unusedIntent) {
        try {
            this.panel.airplaneLayout.setSelected(AppUtils.isAirplaneModeOn(this.panel.context));
        } catch (Exception e) {
            ;
        }

    }
}
