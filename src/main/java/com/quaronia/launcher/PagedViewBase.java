package com.quaronia.launcher;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * A page of the drawer showing one tab's apps (the tab's tag); the subclass lays them out as a
 * grid or as a sectioned list, with the drawer's column count.
 */
public abstract class PagedViewBase extends PageContainer implements AppsPageLayout {
    final AppsCustomizePagedView appsView;
    final String tabTag;

    PagedViewBase(Launcher launcher, AppsCustomizePagedView appsView, String tag) {
        super(launcher);
        this.appsView = appsView;
        this.tabTag = tag;
        // The setting is read once, when the page is built. A page made earlier keeps its look
        // after the setting changes.
        if (LauncherPrefs.isDrawerPagesAsCards(launcher)) {
            setBackgroundResource(R.color.drawer_card_background);
        }
    }

    public abstract int getPageType();

    public void clearViews() {
    }

    public void clearKeyListeners() {
    }

    /** Rebuilds the page from the paged view's apps; the list page does it in rebuild. */
    public void updateApps() {
        // By default an update is a full rebuild.
        rebuild();
    }

    /**
     * Does nothing by default. Subclasses fill the page here.
     */
    public void rebuild() {
    }

    public void scrollToPosition(int position) {
    }

    public void onPageSizeChanged(int w, int h) {
    }

    public void clearLayers() {
    }

    public void onPageHidden() {
    }

    public void scrollToSection(int section) {
    }

    public void scrollToSectionSmooth(int section) {
    }

    PageContainer getPageContainer() {
        return this;
    }

    /** The drawer grid's columns for the current orientation. */
    int getCellCountX() {
        // The grid is read on each call, so a changed grid or a rotation shows on the next layout.
        GridSize grid = AppContext.getInstance().getLayoutSettings().getGridSize();
        return Launcher.isLandscape ? grid.drawerLandscapeColumns : grid.drawerColumns;
    }

    int getCellCountY() {
        GridSize grid = AppContext.getInstance().getLayoutSettings().getGridSize();
        return Launcher.isLandscape ? grid.drawerLandscapeRows : grid.drawerRows;
    }
}
