/*
 * Completes a drop when run: it reports the result for the view and drag object to the workspace,
 * then refreshes the drop state. The refresh comes second so it sees the finished drop.
 */
package com.quaronia.launcher;

import android.view.View;

final class ViewDropRunnable implements Runnable {
	
	//~ Outer Class Reference
	final Workspace workspace;
	
	private final View view;
	private final DragObject dragObject;
	private final boolean animate;
	private final boolean success;
	
	//Constructor
	ViewDropRunnable(Workspace workspace, View view, DragObject dragObject, boolean animate, boolean success) {
		this.workspace = workspace;
		this.view = view;
		this.dragObject = dragObject;
		this.animate = animate;
		this.success = success;
	}
	
	@Override
	public final void run() {
		workspace.onDropCompleted(view, dragObject, animate, success);
		Workspace.refreshDropState(workspace);
	}

}
