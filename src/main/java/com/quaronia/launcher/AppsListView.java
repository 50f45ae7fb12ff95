/*
 * Builds a page that shows one drawer tab's apps in a single grid, and in vertical mode stops
 * downward drags while the grid is at its top. The constructor creates an AppsGridView whose
 * scroll listener keeps atTop current. dispatchTouchEvent reads that flag together with the y of
 * the last ACTION_DOWN. updateApps takes either the matching category's apps, or all apps plus
 * those reached through drawer folders. It then sorts them and gives them to a new AppsAdapter.
 */
package com.quaronia.launcher;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Page that shows one tab's apps as a single grid, sorted by name with the platform collator, or in
 * the custom order (sort mode 3) with the apps it lacks after, by name.
 */
public final class AppsListView extends PagedViewBase {
    Launcher launcher;
    AppsCustomizePagedView pagedView;
    LayoutInflater inflater;
    AppsGridView gridView;
    /**
     * Written by AppsListScrollListener on each scroll callback; it stays false until the grid
     * first reports a scroll.
     */
    boolean atTop;
    /**
     * Y of the latest ACTION_DOWN; each move is measured against it, not against the previous
     * move.
     */
    private float lastTouchY;

    public AppsListView(Launcher launcher, AppsCustomizePagedView appsCustomizePagedView, String tag) {
        super(launcher, appsCustomizePagedView, tag);
        this.launcher = launcher;
        this.pagedView = appsCustomizePagedView;
        this.inflater = launcher.getInflater();
        // Starts from no children, so the grid added below is the only child this constructor
        // leaves.
        removeAllViews();
        this.gridView = new AppsGridView(this, launcher);
        this.gridView.setOnScrollListener(new AppsListScrollListener(this));
        this.atTop = false;
        addView(this.gridView);
    }

    public final boolean isAtTop() {
        return this.atTop;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PagedViewWithDraggableItems.verticalMode) {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchY = motionEvent.getY();
                    break;
                // A move that is not swallowed leaves the switch and is dispatched normally; e.g.
                // down at y=300, move to y=320 while atTop gives +20, so it is swallowed, while a
                // move to y=290 passes.
                case MotionEvent.ACTION_MOVE:
                    // Swallow downward drags while the list is scrolled to its top
                    if (this.atTop && motionEvent.getY() - this.lastTouchY > 0.0f) {
                        return true;
                    }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void clearViews() {
        // Drops the grid's children without requesting a layout; updateApps calls this before
        // setting a new adapter.
        this.gridView.removeAllViewsInLayout();
        // The layer reset runs only on API 16 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public final int getPageType() {
        return 1;
    }

    @Override
    public final void clearKeyListeners() {
        // Clears key listeners on the container's direct children only, not on deeper descendants.
        PageContainer pageContainer = getPageContainer();
        int childCount = pageContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            pageContainer.getChildAt(i).setOnKeyListener(null);
        }
    }

    @Override
    public final void updateApps() {
        // Does nothing until the grid exists.
        if (this.gridView != null) {
            clearViews();
            AppsCustomizePagedView appsCustomizePagedView = this.pagedView;
            ArrayList apps = new ArrayList();
            ArrayList extraApps = new ArrayList();
            boolean found = false;
            // Tab "APPS", or a tag that matches no category, shows every app plus the
            // folder-derived apps; a matching category shows only its own apps.
            if (!TextUtils.equals(this.tabTag, "APPS")) {
                Iterator it = appsCustomizePagedView.categories.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    AppCategory appCategory = (AppCategory) it.next();
                    if (TextUtils.equals(this.tabTag, appCategory.tag)) {
                        apps.addAll(appCategory.apps);
                        extraApps.clear();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    apps.addAll(appsCustomizePagedView.apps);
                    extraApps = this.collectAppsForModel();
                }
            } else {
                apps.addAll(appsCustomizePagedView.apps);
                extraApps = this.collectAppsForModel();
            }
            // Folder-derived apps and the main list are merged with no duplicate filtering here.
            ArrayList sortedApps = new ArrayList();
            sortedApps.addAll(extraApps);
            sortedApps.addAll(apps);
            // getInstance uses the default locale, so name order follows the device language.
            Collator collator = Collator.getInstance();
            Collections.sort(sortedApps, new AppNameComparator(this, collator));
            // The result is not reassigned, so the custom order works on sortedApps itself after
            // the name sort.
            if (LauncherPrefs.getAppsSortMode(launcher) == 3) {
                AppsCustomizePagedView.applyCustomOrder(launcher, sortedApps);
            }
            this.gridView.setAdapter(new AppsAdapter(this, sortedApps));
        }
    }

    /**
     * For each shortcut in each drawer folder, scans the whole model app list and adds every
     * AppInfo whose component equals the shortcut intent's component. Cost is folder entries times
     * app count, and two folder entries for one component add it twice.
     */
    private ArrayList collectAppsForModel() {
        ArrayList result = new ArrayList();
        Iterator groupIterator = LauncherModel.drawerFolders.values().iterator();
        while (groupIterator.hasNext()) {
            AppGroupHolder appGroupHolder = (AppGroupHolder) groupIterator.next();
            Iterator it = appGroupHolder.contents.iterator();
            while (it.hasNext()) {
                AppShortcutInfo appShortcutInfo = (AppShortcutInfo) it.next();
                Iterator it2 = this.launcher.getModel().appsList.items.iterator();
                while (it2.hasNext()) {
                    AppInfo appInfo = (AppInfo) it2.next();
                    if (appShortcutInfo.intent.getComponent().compareTo(appInfo.componentName) == 0) {
                        result.add(appInfo);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final void scrollToPosition(int position) {
        // Position is an index into the sorted list that updateApps gave the adapter.
        this.gridView.setSelection(position);
    }
}
