/*
 * Forwards a tap on the drawer's search button, with its view, to the launcher.
 */
package com.quaronia.launcher;

import android.view.View;

/**
 * The drawer's search button: the launcher's search.
 */
final class SearchClickListener implements View.OnClickListener {
    final AppsCustomizeTabHost host;

    SearchClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    /**
     * Casts the host's context, so the host must sit inside a Launcher.
     */
    @Override
    public void onClick(View view) {
        ((Launcher) host.hostContext).onSearchClick(view);
    }
}
