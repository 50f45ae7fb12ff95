/*
 * Finishes a pending drop according to its item type. A shortcut goes through the launcher's
 * shortcut processing, and type 4 is added as an app widget with the info's span, both at the
 * workspace's tempCell. Other types throw.
 */
package com.quaronia.launcher;

final class ItemBindRunnable implements Runnable {
	//~ Outer Class Reference
	final Workspace workspace;
	
	private final PendingAddItemInfo item;
	private final ItemInfo info;
	private final long container;
	private final long screen;
	
	//Constructor
	ItemBindRunnable(Workspace workspace, PendingAddItemInfo item, ItemInfo info, long container, long screen) {
		this.workspace = workspace;
		this.item = item;
		this.info = info;
		this.container = container;
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		switch (item.itemType) {
		case FavoritesColumns.ITEM_TYPE_SHORTCUT:
			Workspace.launcher.processShortcutFromDrop(item.componentName, container, screen, workspace.tempCell);
			break;
		case 4:
			// The span copies the info's size, so spanX 4 and spanY 2 become {4, 2}.
			int[] span = new int[]{info.spanX, info.spanY};
			Workspace.launcher.addAppWidgetFromDrop((PendingAddWidgetInfo) item, container, screen, workspace.tempCell, span);
			break;
		default:
			throw new IllegalStateException("Unknown item type: " + item.itemType);
		}
	}
}
