package com.quaronia.launcher;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A folder item; the items inside it name it as their container and its cellX as their place.
 */
class FolderInfo extends ItemInfo {
    CharSequence title;
    /**
     * Final, so callers change this list in place and it is never replaced.
     */
    final ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();
    boolean hasCustomIcon;
    Bitmap customIcon;
    /** Whether the icon shows the preview style's picture rather than the folder's apps. */
    boolean useDefaultPreview;
}
