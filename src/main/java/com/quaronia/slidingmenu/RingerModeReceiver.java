/*
 * Keeps the panel's ringer tile in step with the system: each ringer-mode broadcast rereads the
 * index through the receiving context and redraws the tile without writing the mode back.
 */
package com.quaronia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaronia.launcher.util.AppUtils;

final class RingerModeReceiver extends BroadcastReceiver {
    final ShortcutBar panel;

    RingerModeReceiver(ShortcutBar shortcutBar) {
        super();
        this.panel = shortcutBar;
    }

    public final void onReceive(Context context, Intent intent) {
        this.panel.ringerIndex = AppUtils.getRingerIndex(context);
        this.panel.updateRingerState(this.panel.ringerIndex, false);
    }
}
