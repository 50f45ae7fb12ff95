/*
 * When run, asks the launcher to refresh the workspace with the arguments true and false.
 */
package com.quaronia.launcher;

final class WorkspaceRefreshRunnable implements Runnable {
	
	//~ Outer Class Reference
	final Workspace workspace;
	
	//Constructor
	WorkspaceRefreshRunnable(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public final void run() {
		Workspace.launcher.refreshWorkspace(true, false);
	}
}
