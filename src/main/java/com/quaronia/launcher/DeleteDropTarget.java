package com.quaronia.launcher;

/**
 * What a drag from the desktop carries, as the remove action tells it apart.
 */
final class DeleteDropTarget {
    /**
     * Static checks only; the class has no instances.
     */
    private DeleteDropTarget() {
    }

    /** An app shortcut picked up on the desktop. */
    static boolean isWorkspaceOrFolderApplication(DragObject d) {
        return d.dragSource instanceof Workspace && d.dragInfo instanceof ShortcutInfo;
    }

    /**
     * A folder picked up on the desktop. A drag from any other source never matches these checks.
     */
    static boolean isWorkspaceFolder(DragObject d) {
        return d.dragSource instanceof Workspace && d.dragInfo instanceof FolderInfo;
    }

    /** An app widget or an in-app widget picked up on the desktop. */
    static boolean isWorkspaceWidget(DragObject d) {
        return d.dragSource instanceof Workspace && d.dragInfo instanceof LauncherAppWidgetInfo;
    }
}
