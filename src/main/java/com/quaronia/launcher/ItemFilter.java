package com.quaronia.launcher;

import android.content.ComponentName;

/**
 * Test applied to each item of a walk over the desktop items; true marks the item as matched.
 */
interface ItemFilter {
    boolean evaluate(ItemInfo parent, ItemInfo info, ComponentName component);
}
