package com.quaronia.launcher;

import java.util.ArrayList;

/**
 * A drawer group's apps: the group's tag (its tab) and the installed apps it holds.
 */
final class AppCategory {
    /**
     * The tag is the drawer group's id and matches its page's tab tag.
     */
    final String tag;
    final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    AppCategory(String tag) {
        this.tag = tag;
    }
}
