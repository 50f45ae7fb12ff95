/*
 * When run, sets the launcher's static loading flag back to false.
 */
package com.quaronia.launcher;

final class ResetFlagRunnable implements Runnable {
	//~ Outer Class Reference
	final Workspace workspace;
	
	//Constructor
	ResetFlagRunnable(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public final void run() {
		Workspace.launcher.loading = false;
	}
}
