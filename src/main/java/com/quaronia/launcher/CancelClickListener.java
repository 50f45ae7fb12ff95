/*
 * Wires the group editor's Cancel button to finish the activity directly; unlike the Done
 * listener, no save runs first.
 */
package com.quaronia.launcher;

import android.view.View;

/**
 * The group editor's Cancel: closes without saving.
 */
final class CancelClickListener implements View.OnClickListener {
    final AppsDrawerGroupSelectAppsActivity activity;

    CancelClickListener(AppsDrawerGroupSelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
