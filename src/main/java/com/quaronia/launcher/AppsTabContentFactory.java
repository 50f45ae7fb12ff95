package com.quaronia.launcher;

import android.view.View;
import android.widget.TabHost;

/**
 * Every drawer tab shows the one paged view; the tab picks its page.
 */
final class AppsTabContentFactory implements TabHost.TabContentFactory {
    final AppsCustomizeTabHost host;
    private final AppsCustomizePagedView pagedView;

    AppsTabContentFactory(AppsCustomizeTabHost host, AppsCustomizePagedView pagedView) {
        this.host = host;
        this.pagedView = pagedView;
    }

    @Override
    public View createTabContent(String tag) {
        // The tag is ignored: every tab gets this same view instance, so switching tabs never
        // swaps views.
        return pagedView;
    }
}
