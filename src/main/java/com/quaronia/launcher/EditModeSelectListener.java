/*
 * Click handler that marks the clicked view selected, shows the label when the launcher state is
 * not 0, and calls the workspace's setHomePage.
 */
package com.quaronia.launcher;

import android.view.View;
import android.widget.TextView;

import com.quaronia.launcher.util.EventLogger;

final class EditModeSelectListener implements View.OnClickListener {
    final Launcher launcher;
    private final TextView label;

    EditModeSelectListener(Launcher launcher, TextView label) {
        this.launcher = launcher;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // A view that is already selected is ignored, so repeat clicks neither set the home page
        // again nor log again.
        if (!view.isSelected()) {
            view.setSelected(true);
            if (this.launcher.state != 0) {
                this.label.setVisibility(View.VISIBLE);
            }
            Launcher.workspace.setHomePage();
            EventLogger.logEvent("EditMode", "SelectHome");
        }
    }
}
