package com.quaronia.launcher;

/**
 * Switches the drawer's content to a tab's state: the pages, tabs and A-Z bar follow it and the
 * pages fade in over the duration.
 */
final class TabChangeRunnable implements Runnable {
    final AppsCustomizeTabHost host;
    private final ViewMode state;
    private final int duration;

    TabChangeRunnable(AppsCustomizeTabHost host, ViewMode state, int duration) {
        this.host = host;
        this.state = state;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The pages take the new state before the fade starts, so only the new content fades in.
        host.applyStateToPages(state);
        host.updateTabVisibility(state);
        host.updateRulerVisibility(state);
        // Alpha is set to 0 first so the fade always starts from invisible; duration is in
        // milliseconds.
        host.appsPagedView.setAlpha(0f);
        host.appsPagedView.animate().alpha(1f).setDuration(duration);
    }
}
