package com.quaronia.launcher;

/**
 * The drawer's paging mode: in vertical mode a page at its top leaves downward drags to the pager.
 */
final class PagedViewWithDraggableItems {
    /** True when the drawer slides vertically (slide orientation "1"). */
    static boolean verticalMode;

    /**
     * Holds only the static flag and is never instantiated.
     */
    private PagedViewWithDraggableItems() {
    }
}
