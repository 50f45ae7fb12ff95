package com.quaronia.launcher;

import android.view.View;

/**
 * A view that drags start from (the desktop, the drawer).
 */
interface DragSource {
    /**
     * The drag that started here ended on target (null when it fell on no target); success tells
     * whether the target took the drop.
     */
    void onDropCompleted(View target, DragObject d, boolean animate, boolean success);
}
