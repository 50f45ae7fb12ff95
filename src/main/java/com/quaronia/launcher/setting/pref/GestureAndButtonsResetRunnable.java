package com.quaronia.launcher.setting.pref;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Resets the gesture state first, then clears the stored gesture flag.
 */
final class GestureAndButtonsResetRunnable implements Runnable {
    final GestureAndButtonsPrefActivity activity;

    GestureAndButtonsResetRunnable(GestureAndButtonsPrefActivity gestureAndButtonsPrefActivity) {
        this.activity = gestureAndButtonsPrefActivity;
    }

    @Override
    public final void run() {
        GestureAndButtonsPrefActivity.resetState(this.activity);
        LauncherPrefs.setGestureFlag(this.activity, Boolean.valueOf(false));
    }
}
