package com.quaronia.launcher;

import android.widget.AbsListView;

/**
 * Keeps the list's atTop flag current for its drag handling.
 */
final class AppsListScrollListener implements AbsListView.OnScrollListener {
    final AppsListView parent;

    AppsListScrollListener(AppsListView parent) {
        this.parent = parent;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the first item shows whole, not when the grid is scrolled part way into it.
        if (firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getListPaddingTop())) {
            this.parent.atTop = true;
        } else {
            this.parent.atTop = false;
        }
    }
}
