package com.quaronia.launcher;

import android.view.View;
import android.widget.TabHost;

/**
 * Gives every edit-mode tab the one shared pane. The tab the host shows first (APPS in the styles
 * that hide SETTING, else SETTING) sets what the pane starts with.
 */
final class EditModeTabContentFactory implements TabHost.TabContentFactory {
    final EditModeTabHost host;
    private final EditModePagedView pagedView;

    EditModeTabContentFactory(EditModeTabHost host, EditModePagedView pagedView) {
        this.host = host;
        this.pagedView = pagedView;
    }

    @Override
    public View createTabContent(String tag) {
        // Only the tag "APPS" gives APP; any other tag gives SETTING. The content itself is built
        // later, by refreshContent.
        pagedView.contentType = "APPS".equals(tag) ? EditModeTabType.APP : EditModeTabType.SETTING;
        // Every tab shares this one view.
        return pagedView;
    }
}
