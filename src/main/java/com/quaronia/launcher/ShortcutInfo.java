package com.quaronia.launcher;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A desktop icon that starts an app: its title, launch intent and icon.
 */
class ShortcutInfo extends ItemInfo {
    CharSequence title;
    Intent intent;
    Bitmap iconBitmap;

    /**
     * An explicit component's package wins; otherwise the intent's own package, which may be null.
     */
    String getPackageName() {
        return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
    }
}
