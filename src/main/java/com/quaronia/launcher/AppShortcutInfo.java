package com.quaronia.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * A shortcut to an installed app inside a folder; its intent names the app's component.
 */
class AppShortcutInfo extends ShortcutInfo {
    ComponentName component;

    /** A shortcut that starts the app, with the app's icon. */
    AppShortcutInfo(ComponentName component, IconCache iconCache) {
        this.component = component;
        // NEW_TASK lets a context outside an activity start it. RESET_TASK_IF_NEEDED brings the
        // app's task back the way a launcher tap does.
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        iconBitmap = iconCache.getIcon(component, null);
    }

    Drawable getIcon(IconCache iconCache) {
        // Each call wraps the cached bitmap in a new drawable.
        return new FastBitmapDrawable(iconCache.getIcon(component, null));
    }
}
