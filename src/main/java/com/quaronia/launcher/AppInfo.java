package com.quaronia.launcher;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * An installed launchable activity, as the all-apps list holds it.
 */
public class AppInfo extends ItemInfo {
    ComponentName componentName;
    public CharSequence title;
    public Bitmap iconBitmap;
    /** When the app's package was first installed, in ms. */
    long firstInstallTime;

    /**
     * Reads the activity's label (from labelCache when it holds it) and its icon from the cache.
     */
    public AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap<Object, CharSequence> labelCache) {
        // Two components are equal only when both the package and the class name match.
        componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        // The cache is keyed by component. With a null cache, every label is loaded from the
        // package manager.
        title = labelCache != null ? labelCache.get(componentName) : null;
        if (title == null) {
            title = info.loadLabel(pm);
            if (labelCache != null) {
                labelCache.put(componentName, title);
            }
        }
        iconBitmap = iconCache.getIcon(componentName, info);
        try {
            firstInstallTime = pm.getPackageInfo(componentName.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is gone by now gets time 0, which the drawer's date sections put
            // under "long ago".
            firstInstallTime = 0;
        }
    }
}
