/*
 * Completes a drop of a custom widget. For item type 5 it either parks the pending item on the
 * launcher's widget request and opens a setup activity chosen by the widget id, or adds the widget
 * directly at the workspace's tempCell with the item's span. Any other type throws.
 */
package com.quaronia.launcher;

import android.content.Intent;

import com.quaronia.lowidget.clock.ClockSettingActivity;
import com.quaronia.lowidget.freestyle.FreeStyleSelectStyleActivity;
import com.quaronia.lowidget.locontact.ContactsSelectActivity;
import com.quaronia.lowidget.rahmen.SelectRahmenActivity;

final class ItemAddRunnable implements Runnable {
	
	//~ Outer Class Reference
	final Workspace workspace;
	
	private final PendingAddCustomWidgetInfo item;
	private final ItemInfo info;
	private final long container;
	private final long screen;
	
	//Constructor
	ItemAddRunnable(Workspace workspace, PendingAddCustomWidgetInfo item, ItemInfo info, long container, long screen) {
		this.workspace = workspace;
		this.item = item;
		this.info = info;
		this.container = container;
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		switch (item.itemType) {
            case 5: {
                // The span copies the dropped info's size, so a 2x1 item gives {2, 1}; only the
                // direct-add branches pass it on.
                int[] span = new int[] {info.spanX, info.spanY};
                if (item.widgetInfo.appWidgetId == 8087) {
                    // The setup branches store the pending item and start an activity instead of
                    // adding the widget here; the newly generated item id is narrowed to int.
                    Workspace.launcher.widgetRequest.pendingInfo = item;
                    SelectRahmenActivity.start(Workspace.launcher, (int) AppContext.getInstance().generateNewItemId(), true);
                } else if (item.widgetInfo.appWidgetId == 8088) {
                    Workspace.launcher.widgetRequest.pendingInfo = item;
                    ContactsSelectActivity.start(Workspace.launcher, (int) AppContext.getInstance().generateNewItemId(), true, false);
                } else if (item.widgetInfo.appWidgetId == 8091) {
                    Workspace.launcher.widgetRequest.pendingInfo = item;
                    FreeStyleSelectStyleActivity.start(Workspace.launcher, (int) AppContext.getInstance().generateNewItemId(), true);
                } else if (item.widgetInfo.appWidgetId == 8090) {
                    Workspace.launcher.widgetRequest.pendingInfo = item;
                    // Unlike the other setup branches, this one passes the fixed value 101 rather
                    // than a newly generated item id.
                    ClockSettingActivity.start(Workspace.launcher, 101, true);
                } else if (item.widgetInfo.appWidgetId == 8092) {
                    // This id sends a broadcast first, then adds the widget exactly as the default
                    // branch does.
                    Workspace.launcher.sendBroadcast(new Intent("com.quaronia.launcher.ACTION_LO_BOOST_CLEAR_UPDATA"));
                    Workspace.launcher.addCustomWidgetFromDrop(item, container, screen, workspace.tempCell, span);
                } else {
                    Workspace.launcher.addCustomWidgetFromDrop(item, container, screen, workspace.tempCell, span);
                }
                break;
            }
            default:
                throw new IllegalStateException("Unknown item type: " + item.itemType);
		}
	}
}
