package com.quaronia.launcher;

/**
 * Lays the edit-mode tabs out again once their row took the pane's width.
 */
final class RemeasureRunnable implements Runnable {
    final EditModeTabHost host;

    RemeasureRunnable(EditModeTabHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // This runs once posted, so the layout happens after the row has its width.
        host.tabsContainer.requestLayout();
    }
}
