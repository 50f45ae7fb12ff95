package com.quaronia.launcher;

import android.view.View;

/**
 * The group editor's keep-apps row: a tap anywhere on it ticks or clears the box.
 */
final class KeepAppsClickListener implements View.OnClickListener {
    final AppsDrawerGroupSelectAppsActivity activity;

    KeepAppsClickListener(AppsDrawerGroupSelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // toggle flips the box, so a tap anywhere on the row acts like a tap on the checkbox.
        activity.keepAppsCheck.toggle();
    }
}
