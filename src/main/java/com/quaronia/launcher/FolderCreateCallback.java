package com.quaronia.launcher;

/**
 * Alarm callback that shows the folder-accept ring at the target cell.
 */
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
		// Any earlier ring is returned to its normal state before it is replaced.
		if (workspace.hotseat != null) {
			workspace.hotseat.animateToNaturalState();
		}
		workspace.hotseat = new FolderRingAnimator(Workspace.launcher, null);
		workspace.hotseat.setCellXY(cellX, cellY);
		workspace.hotseat.setCell(layout);
		workspace.hotseat.animateToAcceptState();
		layout.showFolderAccept(workspace.hotseat);
		layout.clearDragOutlines();
		// Drag mode 1 is set after the ring is shown.
		workspace.setDragMode(1);
	}
}
