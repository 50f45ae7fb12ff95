package com.quaronia.launcher;

/**
 * What the drawer shows: the apps, or the widgets (old and new list).
 */
enum ViewMode {
    /**
     * TabChangeRunnable applies one of these to the pages, tabs and A-Z bar.
     */
    Applications, Widgets, NewWidgets
}
