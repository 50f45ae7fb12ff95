package com.quaronia.launcher;

import android.widget.GridView;

/**
 * The grid of a grid-style drawer page, as many columns as the drawer grid has.
 */
final class AppsGridView extends GridView {
    final AppsListView page;

    AppsGridView(AppsListView page, Launcher launcher) {
        super(launcher);
        this.page = page;
        setNumColumns(page.getCellCountX());
    }
}
