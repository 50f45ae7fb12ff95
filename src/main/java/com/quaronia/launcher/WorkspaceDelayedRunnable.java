/*
 * When run, tells the launcher that the workspace has settled.
 */
package com.quaronia.launcher;

final class WorkspaceDelayedRunnable implements Runnable {
	//~ Outer Class Reference
	final Workspace workspace;
	
	//Constructor
	WorkspaceDelayedRunnable(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public final void run() {
		Workspace.launcher.onWorkspaceSettled();
	}
}
