/*
 * Touch listener for launcher buttons. For the five listed ids it forwards every event to
 * Launcher.onButtonTouch, and for any view it plays a virtual-key haptic on press.
 */
package com.quaronia.launcher;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.quaronia.launcher.setting.data.LauncherPrefs;

final class ButtonTouchListener implements View.OnTouchListener {
    final Launcher launcher;

    ButtonTouchListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.add_button || view.getId() == R.id.wallpaper_button || view.getId() == R.id.widget_button || view.getId() == R.id.settings_button || view.getId() == R.id.lo_settings_button) {
            Launcher.onButtonTouch(this.launcher, view, motionEvent);
        }
        // Feedback happens once per press and only when the preference allows it.
        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && LauncherPrefs.isHapticFeedbackEnabled(this.launcher)) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        // Returning false lets the view handle the event as well, so its own click and long-click
        // handling still run.
        return false;
    }
}
