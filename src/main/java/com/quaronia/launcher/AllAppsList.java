package com.quaronia.launcher;

import java.util.ArrayList;

/**
 * The installed launchable apps, as last loaded.
 */
final class AllAppsList {
    ArrayList<AppInfo> items = new ArrayList<AppInfo>();
}
