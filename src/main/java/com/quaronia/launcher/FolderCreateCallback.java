/*
 * When the alarm fires, puts a new folder ring at the stored cell and animates it to its accept
 * state. It then shows the ring on the layout, clears drag outlines and sets drag mode 1.
 */
package com.quaronia.launcher;

final class FolderCreateCallback implements OnAlarmListener {
	//~ Outer Class Reference
	final Workspace workspace;
	
	CellLayout layout;
	int cellX;
	int cellY;
	
	//Constructor
	public FolderCreateCallback(Workspace workspace, CellLayout layout, int cellX, int cellY) {
		this.workspace = workspace;
		this.layout = layout;
		this.cellX = cellX;
		this.cellY = cellY;
	}
	
	@Override
	public final void onAlarm() {
		// Any previous ring is animated back to its natural state before the new one replaces it.
		if (workspace.folderRing != null) {
			workspace.folderRing.animateToNaturalState();
		}
		workspace.folderRing = new FolderRingAnimator(Workspace.launcher, null);
		workspace.folderRing.setCellXY(cellX, cellY);
		workspace.folderRing.setCell(layout);
		workspace.folderRing.animateToAcceptState();
		layout.showFolderAccept(workspace.folderRing);
		layout.clearDragOutlines();
		workspace.setDragMode(1);
	}
}
