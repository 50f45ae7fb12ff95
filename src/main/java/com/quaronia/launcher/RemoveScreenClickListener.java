/*
 * Removes the screen that contains the clicked control, drops its id from the workspace's page map
 * and id list, then saves the remaining ids.
 */
package com.quaronia.launcher;

import android.view.View;

final class RemoveScreenClickListener implements View.OnClickListener {
	//~ Outer Class Reference
	final Workspace workspace;
	
	//Constructor
	RemoveScreenClickListener(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public final void onClick(View v) {
		// This relies on the view nesting: the clicked view sits two levels inside a frame whose
		// parent is the page's CellLayout.
		View framelayout = (View) v.getParent().getParent();
		CellLayout cellLayout = (CellLayout) framelayout.getParent();
		int idx = workspace.indexOfChild(cellLayout);
		long screenId = workspace.getScreenId(idx);
		CellLayout cll = workspace.pageLayouts.get(screenId);
		workspace.pageLayouts.remove(Long.valueOf(screenId));
		workspace.pageIds.remove(Long.valueOf(screenId));
		workspace.removeView(cll);
		Workspace.launcher.getModel().saveScreens(Workspace.launcher, workspace.pageIds);
	}
}
