/*
 * Any click on the views it listens to toggles the workspace overview mode.
 */
package com.quaronia.launcher;

import android.view.View;

final class WorkspaceClickListener implements View.OnClickListener {
	//~ Outer Class Reference
	final Workspace workspace;
	
	//Constructor
	WorkspaceClickListener(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public final void onClick(View v) {
		workspace.toggleOverview();
	}
}
