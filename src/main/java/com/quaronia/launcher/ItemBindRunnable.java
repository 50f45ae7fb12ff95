package com.quaronia.launcher;

/**
 * Deferred bind of a dropped shortcut (type 1) or app widget (type 4). Any other type throws
 * IllegalStateException.
 */
final class ItemBindRunnable implements Runnable {
	//~ Outer Class Reference
	final Workspace workspace;
	
	private final PendingAddItemInfo item;
	private final ItemInfo info;
	private final long cellX;
	private final long cellY;
	
	//Constructor
	ItemBindRunnable(Workspace workspace, PendingAddItemInfo item, ItemInfo info, long cellX, long cellY) {
		this.workspace = workspace;
		this.item = item;
		this.info = info;
		this.cellX = cellX;
		this.cellY = cellY;
	}
	
	@Override
	public final void run() {
		switch (item.itemType) {
		case FavoritesColumns.ITEM_TYPE_SHORTCUT:
			Workspace.launcher.processShortcutFromDrop(item.componentName, cellX, cellY, workspace.tempCell);
			break;
		case 4:
			int[] cellLayoutPosition = new int[]{info.spanX, info.spanY};
			// Type 4 items must be PendingAddWidgetInfo, or this cast fails.
			Workspace.launcher.addAppWidgetFromDrop((PendingAddWidgetInfo) item, cellX, cellY, workspace.tempCell, cellLayoutPosition);
			break;
		default:
			throw new IllegalStateException("Unknown item type: " + item.itemType);
		}
	}
}
