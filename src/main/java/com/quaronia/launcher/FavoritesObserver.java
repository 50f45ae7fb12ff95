/*
 * On each change it posts a WorkspaceRefreshRunnable to the workspace, so the reload runs on the
 * UI thread. Callbacks arrive on a Handler bound to the thread that built the observer.
 */
package com.quaronia.launcher;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the desktop when the favorites table changes.
 */
final class FavoritesObserver extends ContentObserver {
    final Workspace workspace;

    FavoritesObserver(Workspace workspace) {
        super(new Handler());
        this.workspace = workspace;
    }

    @Override
    public final void onChange(boolean selfChange) {
        workspace.post(new WorkspaceRefreshRunnable(workspace));
    }
}
