package com.quaronia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaronia.launcher.drawergroup.AppGroupItem;
import com.quaronia.launcher.drawergroup.AppGroupStore;
import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The drawer's pages: the APPS page, then one page for each drawer group, as sectioned lists
 * (drawer style 0) or grids. One page shows at a time; the tabs choose it.
 */
public class AppsCustomizePagedView extends FrameLayout implements DragSource, View.OnLongClickListener {
    final Launcher launcher;
    /** The id of the widget being bound, and 1 once the bind succeeded. */
    int widgetId;
    int bindStatus;
    /**
     * The APPS page's apps: installed, not hidden, not in a drawer folder nor in a group that keeps
     * none, by title or in the custom order (sort mode 3).
     */
    final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /** The apps of each drawer group, in the groups pref's order; each group's apps in the APPS page's order. */
    final ArrayList<AppCategory> categories = new ArrayList<AppCategory>();
    final ArrayList<GroupPageInfo> groupPages = new ArrayList<GroupPageInfo>();
    String currentGroupTag;
    private final AppClickListener appClickListener;
    private ViewMode contentType = ViewMode.Applications;
    private int currentPage;
    private boolean animating;
    private float iconScale;
    private float textScale;
    private int labelColor;
    private int iconBackground;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        appClickListener = new AppClickListener(launcher);
    }

    ViewMode getContentType() {
        return contentType;
    }

    void setContentType(ViewMode contentType) {
        this.contentType = contentType;
    }

    /**
     * Reloads the drawer settings, the apps from the model and the groups' apps from the group
     * store, then makes the pages anew.
     */
    void refreshApps() {
        iconScale = LauncherPrefs.getDrawerIconScale(launcher);
        textScale = LauncherPrefs.getDrawerTextSize(launcher);
        labelColor = LauncherPrefs.getDrawerIconLabelColor(launcher);
        // The pref's alpha goes into the top byte and the colour's own alpha is masked off. Alpha
        // 0x80 with colour 0xFF202020 gives 0x80202020. The alpha must lie in 0..255.
        iconBackground = LauncherPrefs.getDrawerIconBgAlpha(launcher) << 24
                | getResources().getColor(R.color.drawer_icon_background) & 0xFFFFFF;
        // The flag is static, so it applies to every drawer page at once. Only the pref value "1"
        // turns it on.
        PagedViewWithDraggableItems.verticalMode = "1".equals(LauncherPrefs.getDrawerSlideOrientation(launcher));
        // Works on a copy, so filtering and sorting leave the model's list as it is.
        ArrayList<AppInfo> all = new ArrayList<AppInfo>(launcher.getModel().appsList.items);
        Launcher.filterHiddenApps(launcher, all);
        // Sorting by title first means apps missing from the custom order follow it in title
        // order.
        Launcher.sortAppList(all);
        if (LauncherPrefs.getAppsSortMode(launcher) == 3) {
            applyCustomOrder(launcher, all);
        }
        apps.clear();
        apps.addAll(all);
        // Apps that sit in a drawer folder leave the APPS page; every entry with a matching
        // component is removed.
        for (AppGroupHolder folder : LauncherModel.drawerFolders.values()) {
            for (ShortcutInfo shortcut : folder.contents) {
                for (Iterator<AppInfo> it = apps.iterator(); it.hasNext();) {
                    if (it.next().componentName.equals(shortcut.intent.getComponent())) {
                        it.remove();
                    }
                }
            }
        }
        categories.clear();
        ArrayList<AppGroupItem> rows = AppGroupStore.getInstance(launcher).getItems();
        // Groups are filled from all, not apps, so a group page still shows apps that sit in a
        // drawer folder. An app listed twice for a group appears twice.
        for (DrawerGroupInfo group : launcher.loadAppGroups().groups) {
            AppCategory category = new AppCategory(group.id);
            for (AppInfo app : all) {
                for (AppGroupItem row : rows) {
                    // Rows hold the short flattened form of a component, so a match needs exactly
                    // that form, e.g. "pkg/.Main".
                    if (row.groupId.equals(category.tag) && row.component.equals(app.componentName.flattenToShortString())) {
                        category.apps.add(app);
                    }
                }
            }
            categories.add(category);
            // With "keep the apps in Apps too" off, the group's apps show on its page only.
            if (group.keepApps == 0) {
                // This takes the apps off the APPS page whichever group they came from; a later
                // group that keeps its apps doesn't bring them back.
                apps.removeAll(category.apps);
            }
        }
        // Pages are made only after apps and categories are complete.
        refreshPages();
    }

    /**
     * Puts the apps of the drag-sort screen's stored order first, in that order; the others follow
     * in the order they had.
     */
    static void applyCustomOrder(Context context, ArrayList<AppInfo> apps) {
        // Null means nothing was ever drag-sorted, so the order stays as it is.
        String order = LauncherPrefs.getAppsSortOrder(context);
        if (order == null) {
            return;
        }
        ArrayList<AppInfo> ordered = new ArrayList<AppInfo>();
        // The trailing empty entry is dropped by split. A name that doesn't parse gives null,
        // which equals no component.
        for (String name : order.split(";")) {
            ComponentName component = ComponentName.unflattenFromString(name);
            // Every app with the component is moved, so a name listed twice finds nothing the
            // second time.
            for (Iterator<AppInfo> it = apps.iterator(); it.hasNext();) {
                AppInfo app = it.next();
                if (app.componentName.equals(component)) {
                    ordered.add(app);
                    it.remove();
                }
            }
        }
        // For a stored "B;A" and apps [A, B, C], the result is [B, A, C].
        apps.addAll(0, ordered);
    }

    /** Makes the pages anew: APPS, then one a group, of the drawer style's kind. */
    void refreshPages() {
        removeAllViews();
        groupPages.clear();
        // APPS is always page 0 and group i is page i + 1. GroupPageInfo records the index the
        // page is about to take.
        addPage("APPS");
        for (AppCategory category : categories) {
            addPage(category.tag);
        }
        // Keeps the current page when it still exists, else falls back to the last one, e.g. after
        // a group is removed. APPS always exists, so the index never goes below 0.
        currentPage = Math.min(currentPage, getChildCount() - 1);
        // currentPage already equals the page here, so scrollToGroupPage refills nothing;
        // refreshPage does that next.
        scrollToGroupPage(currentPage);
        refreshPage(currentPage);
    }

    private void addPage(String tag) {
        groupPages.add(new GroupPageInfo(tag, getChildCount()));
        // The drawer style is read for each page: style 0 gives a sectioned list, any other value
        // a grid.
        addView(LauncherPrefs.getDrawerStyle(launcher) == 0 ? new AppsSectionedListView(launcher, this, tag)
                : new AppsListView(launcher, this, tag));
    }

    /** Fills the page with its apps anew. */
    void refreshPage(int page) {
        // A page index past the last page is ignored.
        if (page < getChildCount()) {
            ((PagedViewBase) getChildAt(page)).updateApps();
        }
    }

    /** Pages are filled when made or shown (refreshPages, scrollToGroupPage): nothing is left to sync. */
    void syncPageItems(int page, boolean immediate) {
    }

    int getCurrentPageIndex() {
        return currentPage;
    }

    int getPageContentWidth() {
        return getMeasuredWidth();
    }

    /** Shows the page in place of the others; a page newly shown is filled, fading in when the transition effect says so. */
    void scrollToGroupPage(int page) {
        // The change is measured before currentPage is overwritten.
        boolean changed = page != currentPage;
        currentPage = page;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
        }
        if (changed) {
            refreshPage(page);
            // Only "0" turns the fade off.
            if (!"0".equals(LauncherPrefs.getDrawerTransitionEffect(launcher))) {
                getChildAt(page).setAlpha(0f);
                getChildAt(page).animate().alpha(1f);
            }
        }
    }

    /** The A-Z bar's pick: a list page smooth-scrolls to the letter's section, when it has one. */
    public void scrollToLetter(String letter) {
        View page = getChildAt(currentPage);
        if (page instanceof AppsSectionedListView) {
            SectionedAppAdapter adapter = (SectionedAppAdapter) ((AppsSectionedListView) page).getListView().getAdapter();
            // The letter must match a section label exactly, e.g. the upper-case initials
            // addAlphaSections makes.
            int section = Arrays.asList(adapter.getSections()).indexOf(letter);
            if (section >= 0) {
                ((AppsSectionedListView) page).scrollToSectionSmooth(section);
            }
        }
    }

    /** While the drawer animates in, its pages take no touches. */
    void setAnimating(boolean animating) {
        this.animating = animating;
    }

    void setTransitionFinished(boolean finished) {
        setAnimating(!finished);
    }

    void onEnterAnimated(Launcher launcher, boolean animated, boolean toWorkspace) {
        // Touches are blocked only while the entry is animated.
        setAnimating(animated);
    }

    void onExitAnimated(Launcher launcher, boolean animated, boolean toWorkspace) {
        setAnimating(false);
    }

    /** The pages are made anew each time the drawer opens, so there is no state to reset. */
    void resetDrawerState() {
    }

    void onContentHidden() {
        // A page index past the last page is ignored.
        if (currentPage < getChildCount()) {
            ((PagedViewBase) getChildAt(currentPage)).onPageHidden();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While animating, the drawer takes every touch itself, so no page reacts to one.
        return animating || super.onInterceptTouchEvent(ev);
    }

    /**
     * A drawer icon: the app's icon and title after the drawer's icon scale, text size, label
     * colour and icon background; tapping it starts the app. A drawer folder is the desktop's
     * folder icon, with the drawer's label colour and icon background; tapping it opens its folder.
     */
    View createAppIcon(ItemInfo item) {
        // Folders are checked first; anything else is cast to AppInfo.
        if (item instanceof AppGroupHolder) {
            FolderIcon folderIcon = FolderIcon.fromXml(launcher, (AppGroupHolder) item);
            ((TextView) folderIcon.findViewById(R.id.folder_icon_name)).setTextColor(labelColor);
            folderIcon.setBackgroundColor(iconBackground);
            return folderIcon;
        }
        TextView icon = (TextView) launcher.getInflater().inflate(R.layout.launcher_application, null);
        Bitmap bitmap = ((AppInfo) item).iconBitmap;
        Drawable drawable = new FastBitmapDrawable(bitmap);
        // The icon size is scaled from the layout dimension and truncated: 48 px at a scale of
        // 1.25 gives 60 px.
        int size = (int) (getResources().getDimensionPixelSize(R.dimen.app_icon_size) * iconScale);
        // setCompoundDrawables draws at the drawable's bounds, so the bounds must be set first.
        drawable.setBounds(0, 0, size, size);
        icon.setCompoundDrawables(null, drawable, null, null);
        icon.setText(((AppInfo) item).title);
        // Scales the layout's text size, in px.
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, icon.getTextSize() * textScale);
        icon.setTextColor(labelColor);
        icon.setBackgroundColor(iconBackground);
        icon.setTag(item);
        icon.setOnClickListener(appClickListener);
        icon.setOnLongClickListener(this);
        return icon;
    }

    /** Picks the app up for the desktop: the drawer closes, so that the drop lands on a page. */
    @Override
    public boolean onLongClick(View view) {
        // The drag starts with the icon's tag (the app) as the dragged item, before the drawer
        // closes.
        launcher.dragLayer.dragController.startDrag(view, this, view.getTag());
        launcher.closeAppsView();
        return true;
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean animate, boolean success) {
    }

    /** Apps were added to or taken from the drawer (as flattened components): the pages show them anew. */
    void updateApps(ArrayList<String> added, ArrayList<String> removed) {
        // The added and removed lists are not read: the whole drawer is rebuilt.
        refreshApps();
    }

    /** The drawer groups changed: the group pages are made anew from the groups pref. */
    void setAppGroups(ArrayList<DrawerGroupInfo> groups) {
        refreshApps();
    }

    /** Back to the first page (APPS); the pages keep no scroll of their own. */
    void resetScroll(int page, int scroll, boolean immediate) {
        // Only the page is used; scroll and immediate are ignored.
        scrollToGroupPage(page);
    }

    void refreshGroupViews() {
        refreshPages();
    }
}
