package com.quaronia.launcher;

import java.util.ArrayList;

/**
 * What one load of the model found: the desktop pages in order, the desktop items and the
 * installed launchable apps.
 */
final class ModelLoadResult {
    final ArrayList<Long> screenIds = new ArrayList<Long>();
    final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
}
