package com.quaronia.launcher;

import android.content.ComponentName;

/**
 * An item picked from a list that is not placed yet: the component it will add.
 */
class PendingAddItemInfo extends ItemInfo {
    /**
     * For a widget, this is its provider.
     */
    ComponentName componentName;
}
