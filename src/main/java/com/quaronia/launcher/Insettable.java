package com.quaronia.launcher;

import android.graphics.Rect;

/**
 * A view that keeps its content clear of the window insets (status and navigation bars).
 */
interface Insettable {
    /**
     * Each side of insets is the space to keep clear at that edge.
     */
    void applyInsets(Rect insets);
}
