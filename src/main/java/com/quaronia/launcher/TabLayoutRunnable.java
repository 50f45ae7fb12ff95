package com.quaronia.launcher;

/**
 * Lays the drawer's tab strip out again once its width was set to the page width.
 */
final class TabLayoutRunnable implements Runnable {
    final AppsCustomizeTabHost host;

    TabLayoutRunnable(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // A new layout pass makes the strip measure again at its new width.
        host.tabsContainer.requestLayout();
    }
}
