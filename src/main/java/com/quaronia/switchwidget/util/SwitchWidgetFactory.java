/*
 * Builds a SwitchWidget for one of five keys with its label string and its on and off drawables;
 * the keys are those SwitchWidget reads and SwitchWidgetUtils.DEFAULT_SWITCHES holds.
 */
package com.quaronia.switchwidget.util;

import android.content.Context;

import com.quaronia.launcher.R;
import com.quaronia.switchwidget.SwitchWidget;

/**
 * Makes the switch of a key: its label and its on and off icons.
 */
public final class SwitchWidgetFactory {
    /**
     * Holds only a static method, so no instances are made.
     */
    private SwitchWidgetFactory() {
    }

    public static SwitchWidget create(Context context, String key) {
        switch (key) {
            case "wifi":
                return new SwitchWidget(context, key, R.string.switcher_wifi, R.drawable.switch_wifi_on, R.drawable.switch_wifi_off);
            case "data":
                return new SwitchWidget(context, key, R.string.lo_switch_apnswitch, R.drawable.switch_network_on, R.drawable.switch_network_off);
            case "sound":
                return new SwitchWidget(context, key, R.string.lo_switch_sound, R.drawable.switch_sound_on, R.drawable.switch_sound_off);
            case "rotate":
                return new SwitchWidget(context, key, R.string.lo_switch_rotate, R.drawable.switch_rotate_on, R.drawable.switch_rotate_off);
            case "airplane":
                return new SwitchWidget(context, key, R.string.lo_switch_airplane, R.drawable.switch_airplane_on, R.drawable.switch_airplane_off);
            // An unknown key throws instead of yielding a switch, which SwitchWidget would read as
            // airplane mode.
            default:
                throw new IllegalArgumentException("no switch " + key);
        }
    }
}
