/*
 * A click moves the workspace one page back by setting the current page to its index minus one.
 */
package com.quaronia.launcher;

import android.view.View;

final class PreviousPageClickListener implements View.OnClickListener {
	
	//~ Outer Class Reference
	final Workspace workspace;
	
	//Constructor
	PreviousPageClickListener(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public final void onClick(View v) {
		workspace.setCurrentPage(workspace.getCurrentPage() - 1);
	}
}
