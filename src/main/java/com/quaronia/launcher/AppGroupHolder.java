package com.quaronia.launcher;

import java.util.ArrayList;

/**
 * A folder of app shortcuts, as the drawer and the desktop hold it: its title and contents.
 */
class AppGroupHolder extends FolderInfo {
    CharSequence title;
    final ArrayList<AppShortcutInfo> contents = new ArrayList<AppShortcutInfo>();
}
