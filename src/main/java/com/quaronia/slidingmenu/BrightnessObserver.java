/*
 * Watches the system brightness settings that ShortcutBar registers it for. On each change it
 * rereads the brightness and passes it to ShortcutBar.setBrightness, so the tile icon follows the
 * system. Any failure is only logged.
 */
package com.quaronia.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

import com.quaronia.launcher.util.AppUtils;
import com.quaronia.launcher.util.Slog;

final class BrightnessObserver extends ContentObserver {
    final ShortcutBar panel;

    BrightnessObserver(ShortcutBar shortcutBar, Handler handler) {
        super(handler);
        this.panel = shortcutBar;
    }

    public final void onChange(boolean selfChange) {
        try {
            Slog.log("brightness", "brightness6_1: " + AppUtils.getBrightness(this.panel.context));
            this.panel.setBrightness(AppUtils.getBrightness(this.panel.context));
        } catch (Exception e) {
            Slog.log("brightness", "brightness6_2");
        }

    }
}
