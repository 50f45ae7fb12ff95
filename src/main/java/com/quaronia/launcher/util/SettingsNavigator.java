package com.quaronia.launcher.util;

import android.content.Context;

import com.quaronia.launcher.setting.pref.GestureAndButtonsPrefActivity;

/**
 * Opens a settings screen by its page number; page 7 is the gestures and buttons screen, the only
 * page the launcher asks for.
 */
public final class SettingsNavigator {
    private SettingsNavigator() {
    }

    public static void open(int page, Context context) {
        // Any other page number opens nothing.
        if (page == 7) {
            GestureAndButtonsPrefActivity.launch(context);
        }
    }
}
