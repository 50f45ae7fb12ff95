/*
 * Broadcast receiver for screen-off and user-present events, and both paths call
 * onScreenStateChanged. On screen off it marks the user absent and resets the drag layer, and it
 * may close an open panel. It also clears a stored flag with its cached copy and notifies the
 * workspace and, when enabled, the feature manager. On user present it only marks the user
 * present.
 */
package com.quaronia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaronia.launcher.feature.FeatureManager;
import com.quaronia.launcher.setting.data.LauncherPrefs;

final class ScreenStateReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ScreenStateReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            this.launcher.userPresent = false;
            this.launcher.dragLayer.reset();
            this.launcher.onScreenStateChanged();
            // The panel is closed only when one is open and pendingItem.container is -1.
            if (!(this.launcher.openPanel == null || this.launcher.pendingItem.container != -1)) {
                this.launcher.closePanel();
            }
            // The preference and flags[0] are cleared together, so the in-memory copy matches the
            // stored value.
            if (LauncherPrefs.isFlagEnabled(this.launcher)) {
                LauncherPrefs.setFlagEnabled(this.launcher, false);
                this.launcher.flags[0] = false;
            }
            if (Launcher.workspace != null) {
                Launcher.workspace.onScreenOff();
            }
            if (this.launcher.featureEnabled) {
                FeatureManager.getInstance(this.launcher).onScreenOff();
            }
            return;
        }
        if ("android.intent.action.USER_PRESENT".equals(action)) {
            this.launcher.userPresent = true;
            this.launcher.onScreenStateChanged();
        }
    }
}
