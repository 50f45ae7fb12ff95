package com.quaronia.launcher;

import android.view.View;

/**
 * The group editor's Done: saves the group and closes.
 */
final class DoneClickListener implements View.OnClickListener {
    final AppsDrawerGroupSelectAppsActivity activity;

    DoneClickListener(AppsDrawerGroupSelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The group is saved before finish() so it is stored before the editor closes.
        activity.saveGroup();
        activity.finish();
    }
}
