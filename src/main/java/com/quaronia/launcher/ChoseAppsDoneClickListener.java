package com.quaronia.launcher;

import android.view.View;

/**
 * The picker's Done button: returns the ticked apps.
 */
final class ChoseAppsDoneClickListener implements View.OnClickListener {
    final ChoseAppsActivity activity;

    ChoseAppsDoneClickListener(ChoseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Done always returns RESULT_OK, even with nothing ticked.
        activity.finishWithCheckedApps();
    }
}
