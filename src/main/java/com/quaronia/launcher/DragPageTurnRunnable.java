package com.quaronia.launcher;

/**
 * Turns the desktop one page towards the edge that a drag was held near; the drop then lands on
 * that page.
 */
final class DragPageTurnRunnable implements Runnable {
    final Workspace workspace;
    /** -1 towards the left edge, 1 towards the right. */
    final int direction;

    DragPageTurnRunnable(Workspace workspace, int direction) {
        this.workspace = workspace;
        this.direction = direction;
    }

    @Override
    public final void run() {
        // Cleared first, since once this task is running the turn is no longer pending.
        workspace.pageTurn = null;
        workspace.moveToPage(workspace.getCurrentPage() + direction);
    }
}
