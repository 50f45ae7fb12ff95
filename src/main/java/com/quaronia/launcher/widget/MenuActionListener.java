package com.quaronia.launcher.widget;

import android.view.View;

/**
 * Told which action of an item's long-press menu was chosen, for which item view and drag object.
 */
public interface MenuActionListener {
    /**
     * actionId is the chosen action; itemView is the long-pressed view.
     */
    void onMenuAction(int actionId, View itemView, Object dragObject);
}
