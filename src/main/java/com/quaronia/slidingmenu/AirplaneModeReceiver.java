package com.quaronia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaronia.launcher.util.AppUtils;

/**
 * Handles the airplane mode broadcast, rereading the state through the panel's own context.
 */
final class AirplaneModeReceiver extends BroadcastReceiver {
    final ShortcutBar panel;

    AirplaneModeReceiver(ShortcutBar panel) {
        this.panel = panel;
    }

    /**
     * The broadcast's intent is ignored; the state is read fresh through the panel's context.
     */
    public final void onReceive(Context unusedContext, Intent unusedIntent) {
        try {
            // Any exception while reading is dropped, leaving the tile as it was.
            this.panel.airplaneLayout.setSelected(AppUtils.isAirplaneModeOn(this.panel.context));
        } catch (Exception e) {
        }

    }
}
