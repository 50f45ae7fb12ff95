package com.quaronia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Activity icons drawn into bitmaps of the launcher's icon size, kept per component. Used from the
 * loader threads, so its methods are synchronized.
 */
final class IconCache {
    private final Context context;
    private final int iconSize;
    private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();

    IconCache(Context context) {
        this.context = context;
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    /**
     * The icon of the component. info, when given, is the component's resolved activity; without
     * it the package manager is asked, and no component or one it doesn't know gets the system's
     * default icon.
     */
    synchronized Bitmap getIcon(ComponentName component, ResolveInfo info) {
        // A miss loads and draws once. Later calls, a null component included, return the same
        // bitmap.
        Bitmap icon = icons.get(component);
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            Drawable drawable;
            try {
                drawable = info != null ? info.loadIcon(pm)
                        : component != null ? pm.getActivityIcon(component) : pm.getDefaultActivityIcon();
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown component falls back to the default icon rather than failing the
                // load.
                drawable = pm.getDefaultActivityIcon();
            }
            icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            // Bounds must be set before draw, so the bitmap is always iconSize square, whatever
            // the drawable's own size.
            drawable.setBounds(0, 0, iconSize, iconSize);
            drawable.draw(new Canvas(icon));
            icons.put(component, icon);
        }
        return icon;
    }

    /**
     * The icon of the activity the intent names.
     */
    Bitmap getIcon(Intent intent) {
        // Not synchronized itself; the locking is in the two-argument getIcon. An intent without a
        // component gets the default icon.
        return getIcon(intent.getComponent(), null);
    }

    /** The system's icon for an activity that has none. */
    Drawable getDefaultIcon() {
        return context.getPackageManager().getDefaultActivityIcon();
    }
}
