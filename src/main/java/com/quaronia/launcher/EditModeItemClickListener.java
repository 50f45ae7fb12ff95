/*
 * Adds the tapped edit-mode item to the desktop page now shown. It first writes an empty cell of
 * that page's CellLayout into workspace.tempCell, and stops with a toast when the page has none.
 * Apps go straight to processShortcutFromDrop. Custom widgets get that cell and are posted in an
 * ItemAddRunnable, and provider widgets get a span from their minimum size and are posted in an
 * ItemBindRunnable.
 */
package com.quaronia.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * A tap on an app or widget of the edit-mode panel adds it to the first empty cell of the page
 * shown, as a drop there does; a widget gets the cells its provider asks for.
 */
final class EditModeItemClickListener implements AdapterView.OnItemClickListener {
    final Launcher launcher;

    EditModeItemClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        Workspace workspace = Launcher.workspace;
        CellLayout layout = workspace.getCurrentCellLayout();
        if (!layout.findEmptyCell(workspace.tempCell)) {
            Toast.makeText(launcher, R.string.items_no_room, Toast.LENGTH_SHORT).show();
            return;
        }
        // The item stores the page's screen id, not its index.
        long screen = workspace.getScreenId(workspace.getCurrentPage());
        long container = FavoritesColumns.CONTAINER_DESKTOP;
        if (item instanceof AppInfo) {
            launcher.processShortcutFromDrop(((AppInfo) item).componentName, container, screen, workspace.tempCell);
        } else if (item instanceof PendingAddCustomWidgetInfo) {
            PendingAddCustomWidgetInfo widget = (PendingAddCustomWidgetInfo) item;
            widget.container = container;
            widget.screen = screen;
            widget.cellX = workspace.tempCell[0];
            widget.cellY = workspace.tempCell[1];
            workspace.post(new ItemAddRunnable(workspace, widget, widget, container, screen));
        } else {
            AppWidgetProviderInfo provider = (AppWidgetProviderInfo) item;
            PendingAddWidgetInfo widget = new PendingAddWidgetInfo();
            widget.itemType = 4;
            widget.componentName = provider.provider;
            // The span is the provider's minimum size in cells, by integer division plus one,
            // clamped to 1..cellCount. For example, minWidth 250 on a 1000-pixel-wide, 4-column
            // layout gives 250*4/1000+1 = 2 columns. Math.max(1, width) keeps an unmeasured layout
            // from dividing by zero.
            widget.spanX = Math.max(1, Math.min(layout.cellCountX, provider.minWidth * layout.cellCountX / Math.max(1, layout.getWidth()) + 1));
            widget.spanY = Math.max(1, Math.min(layout.cellCountY, provider.minHeight * layout.cellCountY / Math.max(1, layout.getHeight()) + 1));
            workspace.post(new ItemBindRunnable(workspace, widget, widget, container, screen));
        }
    }
}
