package com.quaronia.launcher;

/**
 * Modes of the workspace: showing its pages, or zoomed out over all pages (overview).
 */
enum WorkspaceState {
    NORMAL, OVERVIEW
}
