/*
 * Holds only the gestures screen given at construction. It uses that screen both as the argument
 * to the static allowAdminRequests call and as the context for writing the flag.
 */
package com.quaronia.launcher.setting.pref;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Allows admin requests again, then clears the stored gesture flag.
 */
final class GestureAndButtonsResetRunnable implements Runnable {
    final GestureAndButtonsPrefActivity activity;

    GestureAndButtonsResetRunnable(GestureAndButtonsPrefActivity gestureAndButtonsPrefActivity) {
        this.activity = gestureAndButtonsPrefActivity;
    }

    @Override
    public final void run() {
        GestureAndButtonsPrefActivity.allowAdminRequests(this.activity);
        LauncherPrefs.setGestureFlag(this.activity, false);
    }
}
