package com.quaronia.launcher.setting.pref;

import android.content.DialogInterface;

/**
 * Requests the device admin for the stored request code, whichever button was pressed.
 */
final class GestureAndButtonsDialogClickListener implements DialogInterface.OnClickListener {
    final GestureAndButtonsPrefActivity activity;
    private final int requestCode;

    GestureAndButtonsDialogClickListener(GestureAndButtonsPrefActivity gestureAndButtonsPrefActivity, int requestCode) {
        this.activity = gestureAndButtonsPrefActivity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is ignored: the notice has the one button.
        GestureAndButtonsPrefActivity.requestDeviceAdmin(this.activity, this.activity, this.requestCode);
    }
}
