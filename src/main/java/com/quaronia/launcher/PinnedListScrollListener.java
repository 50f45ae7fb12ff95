package com.quaronia.launcher;

import android.widget.AbsListView;

/**
 * Keeps a list page's pinned header on the first visible row's section, and its top-pull flag on
 * whether the list shows its first row whole.
 */
final class PinnedListScrollListener implements AbsListView.OnScrollListener {
    final AppsSectionedListView page;

    PinnedListScrollListener(AppsSectionedListView page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when row 0 is visible and its top is not above the list padding. An empty list
        // counts as at the top. Row 0 at top 10 with padding 12 gives false.
        page.allowTopPull = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getListPaddingTop());
        page.listView.refreshPinnedHeader();
    }
}
