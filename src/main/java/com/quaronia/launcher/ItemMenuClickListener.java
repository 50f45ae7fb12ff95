package com.quaronia.launcher;

import android.view.View;

/**
 * An entry of an item's long-press menu: closes the menu and runs the entry's action (its tag) on
 * the item's view.
 */
final class ItemMenuClickListener implements View.OnClickListener {
    final Workspace workspace;
    private final LongClickMenuListener listener;
    private final View itemView;
    private final DragObject dragObject;

    ItemMenuClickListener(Workspace workspace, LongClickMenuListener listener, View itemView, DragObject dragObject) {
        this.workspace = workspace;
        this.listener = listener;
        this.itemView = itemView;
        this.dragObject = dragObject;
    }

    @Override
    public final void onClick(View view) {
        workspace.itemMenu.dismiss();
        // Cleared after dismiss, so the workspace sees no open menu while the action runs.
        workspace.itemMenu = null;
        // The tag must be an Integer action id; any other type throws ClassCastException.
        listener.onMenuAction((Integer) view.getTag(), itemView, dragObject);
    }
}
