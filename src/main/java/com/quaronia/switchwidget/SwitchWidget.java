/*
 * Reads and flips one system setting picked by the key string, and maps its state to a label and
 * an icon. isOn reads the live state; toggle calls isOn first, writes the opposite and returns the
 * state to show, which a caller such as SwitchViewImageView passes to getIcon to choose the
 * drawable.
 */
package com.quaronia.switchwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.quaronia.launcher.util.AppUtils;

/**
 * A quick-settings switch: Wi-Fi, mobile data, sound (ringer normal or silent), auto-rotate or
 * airplane mode, by its key.
 */
public class SwitchWidget {
    private final Context context;
    private final String key;
    private final int labelId;
    private final int onIconId;
    private final int offIconId;

    public SwitchWidget(Context context, String key, int labelId, int onIconId, int offIconId) {
        this.context = context;
        this.key = key;
        this.labelId = labelId;
        this.onIconId = onIconId;
        this.offIconId = offIconId;
    }

    public String getLabel() {
        return context.getString(labelId);
    }

    public int getIcon(boolean on) {
        return on ? onIconId : offIconId;
    }

    public boolean isOn() {
        switch (key) {
            case "wifi":
                return AppUtils.isWifiEnabled(context);
            case "data":
                return AppUtils.isMobileDataEnabled(context);
            case "sound":
                // The sound switch counts as on only when the ringer index is 1; toggle writes
                // index 1 or 0 to match.
                return AppUtils.getRingerIndex(context) == 1;
            case "rotate":
                return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
            // Any key other than the four above reads airplane mode.
            default:
                return AppUtils.isAirplaneModeOn(context);
        }
    }

    /**
     * Turns the setting over and gives the state it asked for. From API 17 apps can't switch
     * airplane mode: its settings screen opens and the state stays.
     */
    public boolean toggle() {
        // The target is the negation of a fresh read, so a setting changed elsewhere is still
        // flipped from its real state.
        boolean on = !isOn();
        ContentResolver resolver = context.getContentResolver();
        switch (key) {
            case "wifi":
                AppUtils.setWifiEnabled(context, on);
                break;
            case "data":
                AppUtils.setMobileDataEnabled(context, on);
                break;
            case "sound":
                AppUtils.setRingerMode(context, AppUtils.toRingerMode(on ? 1 : 0));
                break;
            case "rotate":
                Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
                break;
            default:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    AppUtils.setAirplaneMode(context, on);
                } else {
                    AppUtils.openAirplaneModeSettings(context);
                    // Negated back so the returned state is the unchanged one: with airplane mode
                    // off, on becomes true, then false, and the off icon is shown again.
                    on = !on;
                }
        }
        return on;
    }
}
