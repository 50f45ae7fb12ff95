package com.quaronia.launcher;

/**
 * A folder of app shortcuts, as the drawer and the desktop hold it: its title and contents.
 */
class AppGroupHolder extends FolderInfo {
}
