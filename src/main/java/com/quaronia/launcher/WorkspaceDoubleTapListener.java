/*
 * Responds to double taps on the workspace, but only while its doubleTapEnabled flag is set.
 */
package com.quaronia.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quaronia.launcher.setting.pref.GestureAndButtonsPrefActivity;

final class WorkspaceDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	
	//~ Outer Class Reference
	final Workspace workspace;
	
	//Constructor
	WorkspaceDoubleTapListener(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
        if (workspace.doubleTapEnabled)
        {
            // With the double-tap preference on, the workspace's double-tap action runs. Otherwise
            // the gesture settings open, through SettingsNavigator with 7 or through the
            // preference activity, depending on useSettingsNavigator.
            if (com.quaronia.launcher.setting.data.LauncherPrefs.isDoubleTapEnabled(Workspace.launcher))
            {
                Workspace.onDoubleTapSettings(workspace);
            }
            else
            {
                if (Workspace.useSettingsNavigator)
                {
                    com.quaronia.launcher.util.SettingsNavigator.open(7, Workspace.launcher);
                }
                else
                {
                    GestureAndButtonsPrefActivity.launch(Workspace.launcher);
                }
            }
        }
		// The superclass result is returned, which reports the tap as not consumed.
		return super.onDoubleTap(event);
	}
}
