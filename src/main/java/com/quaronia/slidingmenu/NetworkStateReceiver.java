package com.quaronia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaronia.launcher.util.AppUtils;

/**
 * Resyncs the Wi-Fi and mobile data tiles on a connectivity change, each read guarded on its own.
 */
final class NetworkStateReceiver extends BroadcastReceiver {
    final ShortcutBar panel;

    NetworkStateReceiver(ShortcutBar panel) {
        this.panel = panel;
    }

    public final void onReceive(Context unusedContext, Intent unusedIntent) {
        // Separate try blocks: a failing Wi-Fi read still lets the mobile data tile update; a
        // failed read leaves its tile unchanged.
        try {
            this.panel.wifiLayout.setSelected(AppUtils.isWifiEnabled(this.panel.context));
        } catch (Exception e) {
        }
        try {
            this.panel.dataLayout.setSelected(AppUtils.isMobileDataEnabled(this.panel.context));
        } catch (Exception e) {
        }
    }
}
