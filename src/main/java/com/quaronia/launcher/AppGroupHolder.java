package com.quaronia.launcher;

/**
 * A folder of app shortcuts, as the drawer and the desktop hold it: its title and contents.
 */
class AppGroupHolder extends FolderInfo {
    /** Folders whose apps the launcher fills itself: games, or recommended apps. */
    boolean isGameFolder;
    boolean isRecommendFolder;

    void add(AppShortcutInfo item) {
        // Appends without checking for duplicates.
        contents.add(item);
    }
}
