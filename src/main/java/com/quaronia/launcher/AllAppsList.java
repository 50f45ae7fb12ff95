package com.quaronia.launcher;

import java.util.ArrayList;

/**
 * The installed launchable apps, as last loaded.
 */
public final class AllAppsList {
    /**
     * The list is public and mutable; readers copy it before they filter or sort.
     */
    public ArrayList<AppInfo> items = new ArrayList<AppInfo>();
}
