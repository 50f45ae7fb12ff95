package com.quaronia.launcher;

/**
 * The drawer page that shows a tab: the tab's tag and the page's index.
 */
final class GroupPageInfo {
    final String tag;
    final int pageIndex;

    /**
     * Both fields are final and set only here.
     */
    GroupPageInfo(String tag, int pageIndex) {
        this.tag = tag;
        this.pageIndex = pageIndex;
    }
}
