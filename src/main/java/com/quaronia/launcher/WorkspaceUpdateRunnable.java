/*
 * Finishes a pending workspace update after clearing pending animations, but only once the
 * workspace is initialized and not in overview state.
 */
package com.quaronia.launcher;

final class WorkspaceUpdateRunnable implements Runnable {
	//~ Outer Class Reference
	final Workspace workspace;
	
	//Constructor
	WorkspaceUpdateRunnable(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public final void run() {
		if (workspace.isInitialized && workspace.state != WorkspaceState.OVERVIEW) {
            Workspace.clearPendingAnimations();
            workspace.finishUpdate();
        }
	}
}
