package com.quaronia.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.quaronia.launcher.drawergroup.AppGroupItem;
import com.quaronia.launcher.drawergroup.AppGroupStore;
import com.quaronia.launcher.locker.UnlockPatternActivity;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.theme.store.config.AppPicksConfigService;
import com.quaronia.launcher.theme.store.config.LockerThemeConfigService;
import com.quaronia.launcher.theme.store.config.ThemeConfigService;
import com.quaronia.launcher.theme.store.config.WpaperConfigService;
import com.quaronia.launcher.util.AppUtils;
import com.quaronia.notificationtoolbar.NotificationToolbarService;
import com.quaronia.slidingmenu.ShortcutBar;
import com.reveal.widget.RevealFrameLayout;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The home screen. It loads the model in the background (LoadModelTask, then LoaderThread, then
 * LauncherBindTask) and shows the desktop items on the workspace pages; it also holds the home
 * menu, the overview's button bar and the search button.
 */
public class Launcher extends Activity {
    /** Delay in ms before a button bar click runs, so that the press shows first. */
    static final int CLICK_DELAY = 150;
    /** Launcher.state while the workspace is in overview; 2 is edit mode, 0 the plain desktop. */
    static final int STATE_OVERVIEW = 4;
    /** Unread badge keys, "package;activity;label;": missed calls, messages, mail. */
    static final String BADGE_DIALER = "com.android.dialer;com.android.dialer.DialtactsActivity;Phone;";
    static final String BADGE_CONTACTS_DIALER = "com.android.contacts;com.android.contacts.activities.DialtactsActivity;Phone;";
    static final String BADGE_MMS = "com.android.mms;com.android.mms.ui.ConversationList;Messaging;";
    static final String BADGE_MESSAGING = "com.google.android.apps.messaging;com.google.android.apps.messaging.ui.ConversationListActivity;Messages;";
    static final String BADGE_GMAIL = "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;Gmail;";
    /**
     * Request codes onActivityResult tells apart; each must differ from 1101, 1105, 1106, 1107,
     * 102 and each other.
     */
    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_BIND_APPWIDGET = 11;
    /** The unlock screen asked for before a locked app starts. */
    static final int REQUEST_UNLOCK_APP = 1107;
    /**
     * The Theme store's and App Picks' entries (their screens are not part of this program); a
     * desktop shortcut to either shows the "new" mark while the store flags something new.
     */
    static final ComponentName THEME_COMPONENT = new ComponentName("com.quaronia.launcher", "com.quaronia.launcher.Themes");
    static final ComponentName PICKS_COMPONENT = new ComponentName("com.quaronia.launcher", "com.quaronia.launcher.AppPicks");

    /**
     * Static, so the latest Launcher's onCreate owns it, and other classes reach the workspace
     * without a Launcher.
     */
    public static Workspace workspace;
    /** The result of the last model load, kept for the bind that follows it. */
    static ModelLoadResult modelLoadResult;
    /** Set once a search activity started; the search button clears it before each search. */
    static boolean searchStarted;
    /** Set once the user switched an edit-mode tab by hand. */
    static boolean editModeTabSwitched;

    int state;
    boolean userPresent = true;
    /**
     * While true, a reload request only sets reloadPending.
     */
    boolean loading;
    /** A reload was asked for while a load ran: it runs once that load is bound. */
    boolean reloadPending;
    boolean featureEnabled;
    /** flags[0] mirrors LauncherPrefs.isFlagEnabled. */
    final boolean[] flags = new boolean[1];
    DragLayer dragLayer;
    IconCache iconCache;
    LauncherAppWidgetHost appWidgetHost;
    /** The provider and id of the app widget being added. */
    AppWidgetProviderInfo pendingWidgetInfo;
    int pendingAppWidgetId;
    /**
     * Holds the in-app widget that waits for its setup screen's result.
     */
    final WidgetRequest widgetRequest = new WidgetRequest();
    /** The folder view while its close animation runs. */
    View animatingFolderView;
    View contentView;
    int contentOffset;
    /** The panel open over the desktop (the home menu), or null. */
    View openPanel;
    /** The locked app waiting for its unlock, or null. */
    Intent lockedAppIntent;
    /** The item being added; container -1 while there is none. */
    ItemInfo pendingItem = new ItemInfo();
    ViewGroup thumbnailContainer;
    AlertDialog searchNoticeDialog;
    /**
     * Host views of app widgets whose provider names an auto-advance view; cleared on each bind.
     */
    final HashMap<View, AppWidgetProviderInfo> widgetsToAdvance = new HashMap<View, AppWidgetProviderInfo>();
    /** Run 500 ms after the first frame. */
    final Runnable firstDrawRunnable = new LauncherSystemTask();
    final Handler statsHandler = new Handler();
    final Runnable statsRunnable = new DailyStatsTask(this);
    /**
     * Message 1 is the widget advance tick (scheduleNextAdvance).
     */
    private final LauncherMessageHandler handler = new LauncherMessageHandler(this);
    private final ShortcutClickListener shortcutClickListener = new ShortcutClickListener(this);
    private LauncherModel model;
    private SearchStarter searchStarter;
    private ScreenStateReceiver screenStateReceiver;
    private FavoritesObserver favoritesObserver;
    private View menuPanel;
    private EditModeTabHost editModePanel;
    /** The in-launcher sidebar panel, holding the shortcut bar. */
    private ViewGroup sidebarPanel;
    private ShortcutBar shortcutBar;
    private View buttonBar;
    private ViewGroup pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so static helpers such as filterHiddenApps see this instance during setup.
        instance = this;
        model = AppContext.getInstance().getModel();
        iconCache = model.iconCache;
        appWidgetHost = new LauncherAppWidgetHost(this, 1024);
        setContentView(R.layout.launcher);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        contentView = findViewById(R.id.launcher_content);
        workspace = (Workspace) findViewById(R.id.workspace);
        // Static: FolderCreateCallback and other workspace code reach the launcher through it.
        Workspace.launcher = this;
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Static and reset here, since a previous instance may have left it set.
        allAppsVisible = false;
        appsRevealLayout = (RevealFrameLayout) findViewById(R.id.apps_reveal);
        appsTabHost = (AppsCustomizeTabHost) findViewById(R.id.apps_customize_pane);
        appsView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        // The workspace and the edit target both take drops from this one controller.
        workspace.dragController = dragLayer.dragController;
        dragLayer.dragController.addDropTarget(workspace);
        dragLayer.dragController.addDropTarget((DropTarget) findViewById(R.id.edit_target));
        groupsBar = appsTabHost;
        launcherView = dragLayer;
        menuPanel = findViewById(R.id.menu_panel);
        editModePanel = (EditModeTabHost) findViewById(R.id.edit_mode_panel);
        sidebarPanel = (ViewGroup) findViewById(R.id.sidebar_panel);
        shortcutBar = new ShortcutBar(this, handler);
        sidebarPanel.addView(shortcutBar);
        buttonBar = findViewById(R.id.button_bar);
        pageIndicator = (ViewGroup) findViewById(R.id.page_indicator);
        findViewById(R.id.previous_page).setOnClickListener(new PreviousPageClickListener(workspace));
        ViewPager menuPager = (ViewPager) findViewById(R.id.menu_pager);
        menuPager.setAdapter(new MenuPagerAdapter());
        menuPager.setOnPageChangeListener(new PageIndicatorListener(this, (ImageView) findViewById(R.id.menu_dot_1),
                (ImageView) findViewById(R.id.menu_dot_2)));
        ButtonTouchListener touchListener = new ButtonTouchListener(this);
        // All four bar buttons share one touch listener.
        for (int id : new int[] { R.id.wallpaper_button, R.id.refresh_button, R.id.lo_settings_button, R.id.settings_button }) {
            findViewById(id).setOnTouchListener(touchListener);
        }
        findViewById(R.id.wallpaper_button).setOnClickListener(new DelayedWallpaperClickListener(this));
        findViewById(R.id.refresh_button).setOnClickListener(new DelayedClickListener(this));
        findViewById(R.id.lo_settings_button).setOnClickListener(new DelayedMenuClickListener(this));
        findViewById(R.id.settings_button).setOnClickListener(new DelayedSettingsClickListener(this));
        findViewById(R.id.settings_button).setOnLongClickListener(new DelayedLongClickListener(this));
        searchStarter = new GoogleSearchLauncher(this);
        flags[0] = LauncherPrefs.isFlagEnabled(this);

        screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, filter);
        actionReceiver = new LauncherActionReceiver(this);
        IntentFilter actions = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Each action is registered with the package prefix, so senders must use the full
        // "com.quaronia.launcher." form.
        for (String action : RECEIVER_ACTIONS) {
            actions.addAction("com.quaronia.launcher." + action);
        }
        registerReceiver(actionReceiver, actions);
        packageChangeReceiver = new PackageChangeReceiver(this);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI; without this data scheme the filter would match
        // none of them.
        packages.addDataScheme("package");
        registerReceiver(packageChangeReceiver, packages);
        favoritesObserver = new FavoritesObserver(workspace);
        // true also observes URIs below the table's, so a change to a single item's row notifies
        // too.
        getContentResolver().registerContentObserver(
                Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + LauncherProvider.TABLE_FAVORITES), true,
                favoritesObserver);
        workspace.getViewTreeObserver().addOnDrawListener(new OneShotDrawListener(this));
        contentView.post(new LauncherLayoutTask(this));
        statsHandler.post(statsRunnable);
        if (LauncherPrefs.isNotificationToolbarEnabled(this)) {
            startService(new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR")
                    .setClass(this, NotificationToolbarService.class).putExtra("extra_tools_notify_operation", 8));
        }
        // Last, once every view, receiver and observer above is in place for the bind that follows
        // the load.
        refreshWorkspace(true, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widget updates are received only between onStart and onStop.
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted, so it runs after resume completes.
        handler.post(new CleanupWidgetTask(this));
        // The launcher's view shows again on each resume, whatever hid it.
        launcherView.setVisibility(View.VISIBLE);
        if (allAppsVisible) {
            // A drawer still open is rebuilt, since apps may have changed while away.
            refreshAllAppsView();
            appsTabHost.showContent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // HOME while the desktop in front already shows its home page: with the home-button box on,
        // the screen goes off.
        if (hasWindowFocus() && Intent.ACTION_MAIN.equals(intent.getAction()) && !allAppsVisible && openPanel == null
                && workspace.state == WorkspaceState.NORMAL && workspace.getCurrentPage() == workspace.homePage
                && LauncherPrefs.isHomeButtonScreenOffEnabled(this)) {
            Workspace.lockScreen();
        }
        // Posted, so the screen-off check above sees the state as it was before Home is handled.
        handler.post(new LauncherIntentTask(this, intent));
    }

    /**
     * Home pressed while the launcher shows: closes the drawer and the menu, leaves overview, goes
     * to the home page. The toolbar's all-apps button (extra EXTRA_IS_START_ALL_APPS) opens the
     * drawer instead.
     */
    void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false)) {
            // Checked first: an all-apps intent never also runs the Home path.
            showAppsView(true, ViewMode.Applications, true);
        } else if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            closeAppsView();
            closePanel();
            if (workspace.state == WorkspaceState.OVERVIEW) {
                workspace.toggleOverview();
            }
            // Posted, so the page change runs after the overview toggle above.
            workspace.post(new LauncherPageTask(this, workspace.homePage));
            // Desktop screen management sends HOME asking for the screen manager.
            if (intent.getBooleanExtra("extra_show_screen_manager", false)) {
                showScreenManager();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a folder open over the drawer, Back closes the folder first, not the drawer.
        if (allAppsVisible && !(openPanel instanceof Folder)) {
            closeAppsView();
        } else if (openPanel != null) {
            closePanel();
        } else if (workspace.state == WorkspaceState.OVERVIEW) {
            workspace.toggleOverview();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // startTracking is needed for onKeyLongPress to be called at all.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Holding Menu runs its stored action; with one, the release that follows opens no menu. */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            int action = LauncherPrefs.getLongPressMenuButtonAction(this);
            runGestureAction(action);
            // Action 0 returns false, so no long press is marked canceled and the release still
            // toggles the menu.
            return action != 0;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if ((event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0) {
                toggleMenu();
            }
            // Menu up is always consumed, even after a long press.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs a gesture's action, an index of pref_guesture_action_entries: 0 none, 1 the drawer, 2 the
     * notifications, 3 the launcher settings, 4 edit mode, 5 the sidebar.
     */
    void runGestureAction(int action) {
        if (action == 1) {
            showAppsView(true, ViewMode.Applications, true);
        } else if (action == 2) {
            try {
                // The status bar service and its method are reached by name through reflection;
                // any failure leaves the action doing nothing.
                Object statusBar = getSystemService("statusbar");
                statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
            } catch (Exception e) {
                // no status bar that lets itself be expanded
            }
        } else if (action == 3) {
            openSettings();
        } else if (action == 4) {
            enterEditMode();
        } else if (action == 5 && openPanel != sidebarPanel) {
            // Action 5 with the sidebar already open does nothing rather than closing it.
            onSidebarButtonClick(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared, so filterHiddenApps no longer reads guest mode from this launcher.
        instance = null;
        // Each of these was registered in onCreate; unregisterReceiver throws for a receiver that
        // is not registered.
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(actionReceiver);
        unregisterReceiver(packageChangeReceiver);
        shortcutBar.unregisterReceivers();
        getContentResolver().unregisterContentObserver(favoritesObserver);
        statsHandler.removeCallbacks(statsRunnable);
        // null removes every pending message and runnable, the widget advance and posted tasks
        // included.
        handler.removeCallbacksAndMessages(null);
        if (searchNoticeDialog != null) {
            searchNoticeDialog.dismiss();
        }
    }

    LauncherModel getModel() {
        return model;
    }

    /**
     * Loads the model again; while a load runs, once more after its bind. showProgress dims the
     * pages until the new items are bound.
     */
    void refreshWorkspace(boolean reload, boolean showProgress) {
        // Dims even when reload is false and no load starts.
        if (showProgress) {
            workspace.setRefreshing(true);
        }
        // A request while loading only marks one more load; repeated requests collapse into that
        // one.
        if (reload && loading) {
            reloadPending = true;
        } else if (reload) {
            loading = true;
            new LoadModelTask(this).execute();
        }
    }

    void loadModelData(ModelLoadResult result) {
        model.load(this, result);
    }

    void onModelLoaded() {
        // Reads the static modelLoadResult, which must be set before this is called.
        new LoaderThread(this, "LauncherLoader", modelLoadResult).start();
    }

    /**
     * Draws the icons of the loaded items on the loader thread, then binds on the main thread.
     */
    void bindModelData(ModelLoadResult result) {
        // Runs on the loader thread, hence IconCache's synchronized getIcon; views are touched
        // only after the post below.
        for (ItemInfo item : result.items) {
            if (item instanceof ShortcutInfo) {
                ((ShortcutInfo) item).iconBitmap = model.iconCache.getIcon(((ShortcutInfo) item).intent);
            } else if (item instanceof FolderInfo) {
                for (ShortcutInfo content : ((FolderInfo) item).contents) {
                    content.iconBitmap = model.iconCache.getIcon(content.intent);
                }
            }
        }
        handler.post(new LauncherBindTask(this));
    }

    /**
     * Puts the loaded pages and desktop items (icons, folders, widgets) on the workspace and hands
     * the app list and the folders to the model; the Themes and App Picks shortcuts get their "new"
     * mark while the store flags something new. Then runs the reload asked for meanwhile, if any.
     */
    void performBind() {
        ModelLoadResult result = modelLoadResult;
        // The app list is replaced as a whole, not merged.
        model.appsList.items = result.apps;
        LauncherModel.bindFolders(result);
        workspace.bindScreens(result.screenIds);
        widgetsToAdvance.clear();
        for (ItemInfo item : result.items) {
            View view = item instanceof ShortcutInfo ? createShortcut((ShortcutInfo) item)
                    : item instanceof FolderInfo ? FolderIcon.fromXml(this, (FolderInfo) item)
                    : createWidget((LauncherAppWidgetInfo) item);
            // An app widget whose provider is gone yields null and is left off the page.
            if (view != null) {
                workspace.addInScreen(view, item);
            }
        }
        // After the loop, so the widgets just gathered in widgetsToAdvance count.
        scheduleNextAdvance(this);
        themeIconChanged = ThemeConfigService.hasNewTheme(this);
        picksIconChanged = AppPicksConfigService.hasNewPicks(this);
        if (themeIconChanged) {
            refreshNewMarkIcons(true, "THEME");
        }
        if (picksIconChanged) {
            refreshNewMarkIcons(true, "APPS");
        }
        // With another load pending, no ResetFlagRunnable is passed; only the last bind of a chain
        // posts one.
        workspace.post(new ViewVisibleRunnable(workspace, workspace, reloadPending ? null : new ResetFlagRunnable(workspace)));
        if (reloadPending) {
            // Cleared before the new load starts, so a request during that load queues one more.
            reloadPending = false;
            new LoadModelTask(this).execute();
        }
        if (workspace.refreshing) {
            workspace.post(new LauncherRefreshTask(this));
        }
    }

    View createShortcut(ShortcutInfo info) {
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(this).inflate(R.layout.launcher_application, null);
        icon.applyFromShortcutInfo(info);
        // One listener is shared by all desktop shortcuts.
        icon.setOnClickListener(shortcutClickListener);
        return icon;
    }

    /**
     * Starts the app; a locked app, while a lock pattern is set, only after the unlock screen
     * (REQUEST_UNLOCK_APP).
     */
    void startActivitySafely(Intent intent) {
        String pattern = LauncherPrefs.getLockPattern(this);
        // Locked only with a non-empty pattern and a component listed in flattened form; an intent
        // without a component always starts directly.
        if (intent.getComponent() != null && pattern != null && !pattern.isEmpty()
                && AppUtils.parseList(LauncherPrefs.getLockedApps(this)).contains(intent.getComponent().flattenToString())) {
            // Kept for the REQUEST_UNLOCK_APP result, which starts it and then clears it.
            lockedAppIntent = intent;
            UnlockPatternActivity.launch(this, REQUEST_UNLOCK_APP, intent.getComponent().getPackageName(),
                    intent.getComponent().getClassName());
        } else {
            startApp(intent);
        }
    }

    /**
     * Starts the app; when it can't be started, offers the app's details page instead.
     */
    private void startApp(Intent intent) {
        try {
            // A copy gets NEW_TASK, so the caller's intent, perhaps held as lockedAppIntent, stays
            // unchanged.
            startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // today's figures that DailyStatsTask reports: launches, and distinct apps opened
            LauncherPrefs.setOpenAppTimes(this, LauncherPrefs.getOpenAppTimes(this) + 1);
            // The component's string form plus ';'. An app already listed doesn't raise the
            // distinct count again; a null component is stored as "null;".
            String app = intent.getComponent() + ";";
            String opened = LauncherPrefs.getOpenedAppList(this);
            if (!opened.contains(app)) {
                LauncherPrefs.setOpenedAppList(this, opened + app);
                LauncherPrefs.setOpenAppNumber(this, LauncherPrefs.getOpenAppNumber(this) + 1);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            // Reached only when startActivity threw, so no stats were written. An explicit intent
            // names its package through the component; otherwise getPackage, which may be null.
            String packageName = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
            new AlertDialog.Builder(this).setMessage(R.string.activity_not_found)
                    .setPositiveButton(R.string.app_info, new AppActionDialogClickListener(this, 1, packageName))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    /**
     * The page came to rest: marks it in the page indicator.
     */
    void onWorkspaceSettled() {
        // Rebuilt from scratch each time, so added or removed pages always show.
        pageIndicator.removeAllViews();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ImageView dot = (ImageView) LayoutInflater.from(this).inflate(R.layout.launcher_page_dot, pageIndicator, false);
            dot.setImageResource(i == workspace.getCurrentPage() ? R.drawable.ic_pageindicator_current
                    : R.drawable.ic_pageindicator_default);
            pageIndicator.addView(dot);
        }
    }

    /**
     * The workspace zoomed out or back: shows the button bar (fading it) in place of the page
     * indicator; the edit-mode panel closes.
     */
    void onOverviewChanged(boolean overview) {
        // Leaving overview resets the state to 0, even from edit mode (2).
        state = overview ? STATE_OVERVIEW : 0;
        editModePanel.setVisibility(View.GONE);
        ObjectAnimator fade = ObjectAnimator.ofFloat(buttonBar, View.ALPHA, overview ? 1f : 0f);
        // One listener follows both the fade's frames and its end.
        ViewVisibilityAnimatorListener listener = new ViewVisibilityAnimatorListener(buttonBar);
        fade.addListener(listener);
        fade.addUpdateListener(listener);
        fade.start();
        findViewById(R.id.page_bar).setVisibility(overview ? View.INVISIBLE : View.VISIBLE);
    }

    void showScreenManager() {
        if (workspace.state != WorkspaceState.OVERVIEW) {
            workspace.toggleOverview();
        }
    }

    /**
     * Edit mode: the zoomed-out desktop, whose pages offer their home button, and the edit-mode
     * panel sliding in with its tabs over the button bar. Back or a page tap leaves it.
     */
    void enterEditMode() {
        showScreenManager();
        // Set after showScreenManager, so edit mode's 2 is the state left in place.
        state = 2;
        editModePanel.setVisibility(View.VISIBLE);
        // Starts one panel height down, then slides up to 0.
        editModePanel.setTranslationY(getResources().getDimension(R.dimen.edit_mode_panel_height));
        editModePanel.animate().translationY(0f);
        editModePanel.tabsContainer.animate().alpha(1f);
        editModePanel.refreshPages();
    }

    int getCurrentPage() {
        return workspace.getCurrentPage();
    }

    /**
     * Saves a picture of the desktop over its part of the wallpaper (ScreenshotTask).
     */
    void takeScreenshot() {
        handler.post(new ScreenshotTask(this));
    }

    /**
     * The menu has no fourth item; nothing to do.
     */
    void handleFourthMenuItem() {
    }

    /**
     * Offers the system's wallpaper pickers, among them the launcher's own live wallpaper list
     * (WallpaperPickerActivity).
     */
    void pickWallpaper() {
        // A chooser each time, so no default picker can be set.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), getText(R.string.chooser_wallpaper)));
    }

    /**
     * Opens the store's search for themes.
     */
    static void showThemes(Context context) {
        try {
            // The query is encoded, so spaces or symbols in the string can't break the URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=" + Uri.encode(context.getString(R.string.theme_search_query))))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // With no app to take market: URIs, a toast shows instead.
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    void openSettings() {
        startActivity(new Intent(this, LauncherSetting.class));
    }

    /**
     * The bar's refresh button: reloads the desktop, dimmed meanwhile.
     */
    void onDelayedClick() {
        refreshWorkspace(true, true);
    }

    /**
     * Shows a bar button pressed: dimmed while the finger is down.
     */
    static void onButtonTouch(Launcher launcher, View view, MotionEvent event) {
        // Masked action: only the first finger down dims the button, and the last finger up or a
        // cancel restores it.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.5f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
    }

    public void onSearchClick(View view) {
        // Cleared before each search, so the flag tells only of this one.
        searchStarted = false;
        searchStarter.startSearch();
    }

    /**
     * While the first-search notice shows, the search button is off.
     */
    void afterSearchNoticeShown() {
        findViewById(R.id.search_button).setEnabled(false);
    }

    void onSearchNoticeDismissed() {
        searchNoticeDialog = null;
        findViewById(R.id.search_button).setEnabled(true);
    }

    public void onMenuButtonClick(View view) {
        toggleMenu();
    }

    /**
     * Opens the home menu, marking Themes when the theme store has new themes; or closes it.
     */
    void toggleMenu() {
        // Any open panel, not just the menu, closes here, and the menu doesn't open on that same
        // call.
        if (openPanel != null) {
            closePanel();
            return;
        }
        ((TextView) findViewById(R.id.menu_app_layout2)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                ThemeConfigService.hasNewTheme(this) ? R.drawable.ic_new_mark : 0, 0);
        menuPanel.setVisibility(View.VISIBLE);
        openPanel = menuPanel;
    }

    /**
     * Opens the sidebar with its shortcut bar, or closes it when it is open. It opens only while
     * its setting allows, in its colour, over the whole height in the full-screen style.
     */
    public void onSidebarButtonClick(View view) {
        // Read before closePanel, which clears openPanel.
        boolean wasOpen = openPanel == sidebarPanel;
        closePanel();
        if (!wasOpen && LauncherPrefs.isSidebarOptionEnabled(this)) {
            // Compared with the stored mode text; any other value gets the partial-height style.
            boolean fullScreen = "full screen".equals(LauncherPrefs.getSidebarBackgroundMode(this));
            sidebarPanel.setBackgroundColor(LauncherPrefs.getSidebarInLauncherBackgroundColor(this, getResources().getColor(
                    fullScreen ? R.color.sidebar_background_color_full_screen : R.color.sidebar_background_color_not_full_screen)));
            sidebarPanel.getLayoutParams().height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            // The height change takes effect only after requestLayout.
            sidebarPanel.requestLayout();
            sidebarPanel.setVisibility(View.VISIBLE);
            openPanel = sidebarPanel;
        }
    }

    void closePanel() {
        // A folder closes through its fade; closeFolder clears openPanel itself.
        if (openPanel instanceof Folder) {
            closeFolder((Folder) openPanel);
        } else if (openPanel != null) {
            openPanel.setVisibility(View.GONE);
            openPanel = null;
        }
    }

    /**
     * A menu item: the menu closes, then the item's action runs.
     */
    public void onMenuItemClick(View view) {
        closePanel();
        // Posted, so the menu is hidden before the item's action runs.
        handler.post(new MenuItemClickTask(this, view));
    }

    /**
     * The auto-advance widgets advance only while the user is present.
     */
    void onScreenStateChanged() {
        scheduleNextAdvance(this);
    }

    /**
     * Advances the auto-advance widgets again in 20 s, if the user is present and there are any.
     */
    static void scheduleNextAdvance(Launcher launcher) {
        // Removed first, so at most one tick is ever pending.
        launcher.handler.removeMessages(1);
        if (launcher.userPresent && !launcher.widgetsToAdvance.isEmpty()) {
            launcher.handler.sendEmptyMessageDelayed(1, 20000);
        }
    }

    /**
     * Sets the unread badge of the desktop icons of the activity that key names, as
     * "package;activity;…".
     */
    static void updateBadgeCount(Launcher launcher, String key, int count) {
        // "pkg;Activity;Label;" splits to [pkg, Activity, Label]; only the first two parts are
        // used, so a key needs at least two.
        String[] parts = key.split(";");
        ComponentName component = new ComponentName(parts[0], parts[1]);
        // Only direct children of each page are looked at; icons inside folders get no badge.
        for (CellLayout page : workspace.pageLayouts.values()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                View child = page.getChildAt(i);
                if (child instanceof BubbleTextView && component.equals(((ShortcutInfo) child.getTag()).intent.getComponent())) {
                    ((BubbleTextView) child).setBadgeCount(count);
                }
            }
        }
    }

    void addThumbnail(Bitmap bitmap) {
        // With no container set, the bitmap is dropped.
        if (thumbnailContainer != null) {
            ImageView thumbnail = new ImageView(this);
            thumbnail.setImageBitmap(bitmap);
            thumbnailContainer.addView(thumbnail);
        }
    }

    /**
     * Starts the theme store's downloads of its four configs: themes, locker themes, app picks
     * (only flagged as new) and wallpapers.
     */
    static void loadCustomizedPlugins() {
        Context context = AppContext.getInstance();
        ThemeConfigService.fetchConfig(context);
        LockerThemeConfigService.fetchConfig(context);
        AppPicksConfigService.fetchConfig(context, true);
        WpaperConfigService.fetchConfig(context);
    }

    /**
     * The content's offset from the window top: the status bar's height when the window lies
     * behind a translucent status bar, else 0.
     */
    static void prepareContentLayout(Launcher launcher) {
        // getIdentifier returns 0 when the platform has no such dimen; the offset is then 0.
        int id = launcher.getResources().getIdentifier("status_bar_height", "dimen", "android");
        boolean translucent = (launcher.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        // e.g. a translucent window with a 72 px status bar gets contentOffset 72.
        launcher.contentOffset = translucent && id != 0 ? launcher.getResources().getDimensionPixelSize(id) : 0;
    }

    void updateStatsCalendar(Calendar calendar) {
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    /** The launcher while it lives, else null. */
    public static Launcher instance;

    /** True after the drawer's tab changed; true while the drawer shows; the screen's orientation. */
    static boolean tabChanged;
    static boolean allAppsVisible;
    static boolean isLandscape;
    AppsCustomizeTabHost appsTabHost;
    AppsCustomizePagedView appsView;
    /** The view a state change animates to (the drawer's pages), told when it ends. */
    AppsCustomizePagedView transitionTarget;
    AnimatorSet stateAnimation;
    Animator revealAnimation;
    private RevealFrameLayout appsRevealLayout;
    private AnimatorSet appsAnimator;

    public void onAllAppsButtonClick(View view) {
        showAppsView(true, ViewMode.Applications, true);
    }

    /**
     * Opens the drawer over the desktop on the tab of mode; refresh first rebuilds its tabs and
     * pages. Animated, it fades in, and reveals from the bottom when the opening animation says
     * so and the view draws in hardware. The desktop hides beneath once it is open.
     */
    void showAppsView(boolean animated, ViewMode mode, boolean refresh) {
        // Already open: the call does nothing, refresh included.
        if (allAppsVisible) {
            return;
        }
        closePanel();
        // Set before any animation, so a repeated call returns at the check above.
        allAppsVisible = true;
        if (refresh) {
            refreshAllAppsView();
        }
        appsTabHost.selectTab(mode);
        appsTabHost.updateTabVisibility(mode);
        appsTabHost.updateRulerVisibility(mode);
        appsTabHost.onEnterAnimated(this, animated, false);
        appsRevealLayout.setVisibility(View.VISIBLE);
        appsAnimator = new AnimatorSet();
        appsAnimator.playTogether(ObjectAnimator.ofFloat(appsRevealLayout, View.ALPHA, 1f),
                ObjectAnimator.ofFloat(appsTabHost.tabsContainer, View.ALPHA, 1f));
        // A duration of 0 still runs the end listener, so an unanimated open ends the same way.
        appsAnimator.setDuration(animated ? getResources().getInteger(R.integer.config_appsRevealDuration) : 0);
        appsAnimator.addListener(new LauncherRevealEndListener(this, workspace, animated, appsTabHost, contentView,
                null, null, null, null, appsView));
        stateAnimation = appsAnimator;
        transitionTarget = appsView;
        transitionTarget.setAnimating(true);
        int width = appsTabHost.getWidth();
        int height = appsTabHost.getHeight();
        // Only with the transition pref at "0" and hardware drawing. The reveal starts at the
        // bottom centre with a radius reaching the far corner: at 1080x1920, from (540,1920) with
        // radius about 2203.
        revealAnimation = animated && appsTabHost.isHardwareAccelerated()
                && "0".equals(LauncherPrefs.getDrawerTransitionAnimation(this))
                ? ViewAnimationUtils.createCircularReveal(appsTabHost, width / 2, height, 0, (float) Math.hypot(width, height))
                : null;
        ArrayList<View> layers = new ArrayList<View>();
        layers.add(appsTabHost);
        appsRevealLayout.post(new LauncherRevealTask(this, stateAnimation, workspace, animated, appsTabHost,
                appsRevealLayout, animated ? 0f : 1f, layers));
    }

    /** Closes the drawer back to the desktop, ending its opening first if that still runs. */
    void closeAppsView() {
        if (!allAppsVisible) {
            return;
        }
        allAppsVisible = false;
        // Cleared before the cancel, which runs the open's end listener at once.
        stateAnimation = null;
        appsAnimator.cancel();
        appsTabHost.onEnterAnimated(this, false, true);
        contentView.setVisibility(View.VISIBLE);
        dispatchTransitionEnd(this, appsTabHost, false, true);
        appsRevealLayout.setVisibility(View.GONE);
    }

    /** Rebuilds the drawer's tabs and pages from the groups, the settings and the model. */
    void refreshAllAppsView() {
        // Tabs first, so the pages are built for the current tabs.
        appsTabHost.rebuildTabs();
        appsView.refreshApps();
    }

    /** A state change starts: a transition target among the views is told. */
    static void dispatchTransitionStart(Launcher launcher, View view, boolean animated) {
        if (view instanceof PageTransitionTarget) {
            ((PageTransitionTarget) view).onEnter(launcher, animated);
        }
    }

    static void dispatchTransitionEnd(Launcher launcher, View view, boolean animated, boolean toWorkspace) {
        if (view instanceof PageTransitionTarget) {
            ((PageTransitionTarget) view).onExitAnimated(launcher, animated, toWorkspace);
        }
    }

    /** Takes the teaching view away, when it shows. */
    public void dismissWorkspaceCling(View view) {
        if (teachingView != null) {
            dragLayer.removeView(teachingView);
            teachingView = null;
        }
    }

    /** The view that stays visible beneath the drawer; this launcher has none. */
    View getToolbarView() {
        return null;
    }

    void openHideAppsActivity() {
        startActivity(new Intent(this, HideAppsShowActivity.class));
    }

    LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    /** Sorts the apps by title as the device's language orders them. */
    static void sortAppList(ArrayList<AppInfo> apps) {
        // Collator orders by the device locale's rules; Collections.sort keeps equal titles in
        // their order.
        Collections.sort(apps, new AppNameComparator(null, Collator.getInstance()));
    }

    /** Takes the apps the user hid (named by package or component) out of the list. */
    static void filterHiddenApps(Context context, ArrayList<AppInfo> apps) {
        // An entry may be a package, a full flattened component or its short form; any one of the
        // three hides the app.
        ArrayList<String> hidden = AppUtils.parseList(LauncherPrefs.getHiddenApps(context));
        // Guest hiding applies only while a Launcher lives and is in guest mode.
        if (instance != null && instance.guestMode) {
            hidden.addAll(AppUtils.parseList(LauncherPrefs.getGuestHiddenApps(context)));
        }
        // Removing through the iterator avoids a ConcurrentModificationException.
        for (Iterator<AppInfo> it = apps.iterator(); it.hasNext();) {
            ComponentName component = it.next().componentName;
            if (hidden.contains(component.getPackageName()) || hidden.contains(component.flattenToString())
                    || hidden.contains(component.flattenToShortString())) {
                it.remove();
            }
        }
    }

    /** Takes the apps of the other drawer groups out of the list, so that an app is in one group. */
    static void filterGroupApps(Context context, ArrayList<AppInfo> apps, String groupId) {
        // Components of every other group; an app listed in no group stays.
        HashSet<String> others = new HashSet<String>();
        for (AppGroupItem item : AppGroupStore.getInstance(context).getItems()) {
            if (!item.groupId.equals(groupId)) {
                others.add(item.component);
            }
        }
        for (Iterator<AppInfo> it = apps.iterator(); it.hasNext();) {
            // Matched by the short flattened form only.
            if (others.contains(it.next().componentName.flattenToShortString())) {
                it.remove();
            }
        }
    }

    DragLayer getDragLayer() {
        return dragLayer;
    }

    LauncherAppWidgetHost getWidgetHost() {
        return appWidgetHost;
    }

    /** The item's gestures (a premium feature): the actions a gesture on the item can run. */
    Dialog getGestureDialog(ItemInfo item) {
        return new AlertDialog.Builder(this).setTitle(R.string.items_gestures)
                .setItems(R.array.pref_guesture_action_entries, null).create();
    }

    /** The widget left the desktop: it no longer advances. */
    void removeAppWidget(LauncherAppWidgetInfo info) {
        // hostView is the key in widgetsToAdvance, so it is read before it is cleared.
        widgetsToAdvance.remove(info.hostView);
        info.hostView = null;
    }

    IconEditor getIconEditor(View view, EditSource source) {
        return new IconEditor(this, view, source);
    }

    /**
     * The view of a desktop widget: the app widget's host view (null when its provider is gone),
     * or the in-app widget's own view.
     */
    View createWidget(LauncherAppWidgetInfo info) {
        View view;
        // itemType 4 goes through the system widget host; the other branches draw in-app tiles
        // chosen by appWidgetId.
        if (info.itemType == 4) {
            AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(info.appWidgetId);
            // No provider for the id: null, and the caller places nothing.
            if (provider == null) {
                return null;
            }
            view = appWidgetHost.createView(this, info.appWidgetId, provider);
            // -1 means the provider declares no auto-advance view; only the others join the 20 s
            // advance.
            if (provider.autoAdvanceViewId != -1) {
                widgetsToAdvance.put(view, provider);
            }
        } else if (info.appWidgetId == 8087) {
            RahmenHostView frame = new RahmenHostView(this);
            // The frame shows the image URI the item's intent carries, or none.
            frame.setImageURI(info.intent != null ? info.intent.getData() : null);
            view = frame;
        } else {
            TextView tile = info.appWidgetId == 8090 ? new TextClock(this) : new TextView(this);
            if (info.appWidgetId == 8090) {
                // The same pattern is set for both modes, so this pref decides the format rather
                // than the system setting; it defaults to 24-hour.
                String format = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("clock_24_hour", true)
                        ? "HH:mm" : "h:mm a";
                ((TextClock) tile).setFormat12Hour(format);
                ((TextClock) tile).setFormat24Hour(format);
            } else {
                // A tile without an intent shows the default label.
                tile.setText(info.intent != null ? info.intent.getStringExtra(Intent.EXTRA_TITLE) : getString(R.string.items_boost));
                tile.setOnClickListener(new CustomWidgetClickListener(this));
            }
            if (info.intent != null && info.intent.hasExtra("style")) {
                // style must index items_freestyle_colors; an index out of range throws.
                tile.setBackgroundColor(getResources().getIntArray(R.array.items_freestyle_colors)[info.intent.getIntExtra("style", 0)]);
            }
            tile.setGravity(Gravity.CENTER);
            tile.setTextColor(getResources().getColor(R.color.launcher_text));
            view = tile;
        }
        // Tag and hostView link view and item both ways; removeAppWidget undoes the hostView link.
        info.hostView = view;
        view.setTag(info);
        return view;
    }

    /**
     * Adds a shortcut of the app at the cell of the container (a desktop page or a folder); on a
     * page its icon takes the cell at once, before the reload that the new row brings.
     */
    void processShortcutFromDrop(ComponentName component, long container, long screen, int[] cell) {
        AppShortcutInfo info = createAppShortcut(component);
        LauncherModel.addItemToDatabase(this, info, container, screen, cell[0], cell[1]);
        // Only desktop drops add a view now; folder contents come with the reload.
        if (container == FavoritesColumns.CONTAINER_DESKTOP) {
            workspace.addInScreen(createShortcut(info), info);
        }
    }

    /** A shortcut to the app, named as the app list names it (by its class while the list lacks it). */
    AppShortcutInfo createAppShortcut(ComponentName component) {
        AppShortcutInfo info = new AppShortcutInfo(component, iconCache);
        // The short class name is the fallback; if several list entries have the component, the
        // last one's title wins.
        info.title = component.getShortClassName();
        for (AppInfo app : model.appsList.items) {
            if (app.componentName.equals(component)) {
                info.title = app.title;
            }
        }
        return info;
    }

    /** Writes a new, empty folder at the cell of the desktop page. */
    FolderInfo addFolder(long screen, int cellX, int cellY) {
        FolderInfo folder = new FolderInfo();
        // itemType 2 is used for folders here and in createDrawerFolder.
        folder.itemType = 2;
        folder.title = getString(R.string.items_folder_name);
        LauncherModel.addItemToDatabase(this, folder, FavoritesColumns.CONTAINER_DESKTOP, screen, cellX, cellY);
        return folder;
    }

    /** Drops the folder from the model's folders. */
    static void removeFolder(FolderInfo info) {
        // Removes only the map entry, keyed by the folder's id.
        LauncherModel.allFolders.remove(info.id);
    }

    /** Shows the folder over its desktop page, which dims meanwhile, or over the drawer. */
    void openFolder(FolderIcon icon) {
        closePanel();
        LauncherPrefs.setOpenFolderNumber(this, LauncherPrefs.getOpenFolderNumber(this) + 1);
        // Alpha is reset because closing fades it to 0.
        icon.folder.setAlpha(1f);
        // Removed, then added, so the folder is the top child of the drag layer even if a close
        // left it attached.
        dragLayer.removeView(icon.folder);
        dragLayer.addView(icon.folder);
        if (icon.getParent() instanceof CellLayout) {
            ((View) icon.getParent()).setAlpha(0.4f);
        }
        // The icon hides while its folder shows; FolderCloseAnimatorListener gets the icon to show
        // it again.
        icon.setVisibility(View.INVISIBLE);
        openPanel = icon.folder;
    }

    /**
     * Fades the folder out; then it leaves the drag layer and its icon shows again. A drawer
     * folder's icon sits in a list row, which the drawer may have made anew meanwhile: the drawer
     * stands for it.
     */
    void closeFolder(Folder folder) {
        // openPanel clears at once, so another panel may open during the 150 ms fade.
        openPanel = null;
        animatingFolderView = folder;
        ObjectAnimator fade = ObjectAnimator.ofFloat(folder, View.ALPHA, 0f).setDuration(150);
        ViewGroup page = folder.icon.getParent() instanceof CellLayout ? (ViewGroup) folder.icon.getParent() : appsView;
        fade.addListener(new FolderCloseAnimatorListener(this, page, folder.icon));
        fade.start();
    }

    /**
     * Adds an app widget of the provider at the cell: binds a new id (asking the user when the
     * launcher may not bind), runs the provider's configure screen if it has one, then places it.
     */
    void addAppWidget(LauncherAppWidgetInfo info, long container, long screen, int[] cell, int[] span) {
        pendingItem = info;
        info.container = container;
        info.screen = screen;
        info.cellX = cell[0];
        info.cellY = cell[1];
        info.spanX = span[0];
        info.spanY = span[1];
        pendingWidgetInfo = info.providerInfo;
        PendingAddWidgetInfo item = new PendingAddWidgetInfo();
        item.componentName = pendingWidgetInfo.provider;
        // Reset before the bind attempt, so a 1 below can only come from this run.
        appsView.bindStatus = 0;
        // Run inline, not posted, so widgetId and bindStatus are set when they are read below.
        new WidgetBindRunnable(appsView, null, item).run();
        pendingAppWidgetId = appsView.widgetId;
        if (appsView.bindStatus == 1) {
            configureOrAddAppWidget();
        } else {
            // Without permission to bind, the system asks the user; the answer returns as
            // REQUEST_BIND_APPWIDGET.
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingAppWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, pendingWidgetInfo.provider), REQUEST_BIND_APPWIDGET);
        }
    }

    /** Adds an app widget of the provider dragged from the widgets list at the cell. */
    void addAppWidgetFromDrop(PendingAddWidgetInfo info, long container, long screen, int[] cell, int[] span) {
        for (AppWidgetProviderInfo provider : AppWidgetManager.getInstance(this).getInstalledProviders()) {
            // Each provider whose component matches starts an add; with none matching nothing is
            // added.
            if (provider.provider.equals(info.componentName)) {
                addAppWidget(new LauncherAppWidgetInfo(provider), container, screen, cell, span);
            }
        }
    }

    private void configureOrAddAppWidget() {
        if (pendingWidgetInfo.configure != null) {
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(pendingWidgetInfo.configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingAppWidgetId), REQUEST_CREATE_APPWIDGET);
        } else {
            // No configure screen: fed straight into the configure result path as a success.
            onActivityResult(REQUEST_CREATE_APPWIDGET, RESULT_OK, null);
        }
    }

    /** Places the bound app widget where the pending item is and writes its row. */
    void bindAppWidget(int appWidgetId, int spanX, int spanY, AppWidgetHostView hostView, AppWidgetProviderInfo provider) {
        // pendingItem must be the LauncherAppWidgetInfo that addAppWidget set.
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) pendingItem;
        info.appWidgetId = appWidgetId;
        info.spanX = spanX;
        info.spanY = spanY;
        info.hostView = hostView;
        hostView.setTag(info);
        // The view goes on the page before the row is written, at the cell addAppWidget stored.
        workspace.addInScreen(hostView, info);
        LauncherModel.addItemToDatabase(this, info, info.container, info.screen, info.cellX, info.cellY);
    }

    /** Ends adding: nothing is pending; a finished add leaves the zoomed-out desktop. */
    void exitAddMode(boolean success, boolean delayed) {
        // A fresh item with container -1 marks nothing as pending.
        pendingItem = new ItemInfo();
        if (success && workspace.state == WorkspaceState.OVERVIEW) {
            workspace.toggleOverview();
        }
    }

    /** Adds an in-app widget at the cell; what its setup screen chose is in widgetInfo.intent. */
    void addCustomWidgetFromDrop(PendingAddCustomWidgetInfo item, long container, long screen, int[] cell, int[] span) {
        // Type 5 here; createWidget draws any non-4 type as an in-app tile by appWidgetId.
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(5, item.widgetInfo.appWidgetId);
        info.intent = item.widgetInfo.intent;
        info.spanX = span[0];
        info.spanY = span[1];
        if (info.intent != null) {
            // An item_id extra gives its id; without it the id stays -1.
            info.id = info.intent.getIntExtra("item_id", -1);
        }
        LauncherModel.addItemToDatabase(this, info, container, screen, cell[0], cell[1]);
    }

    /**
     * Results: the hidden apps' unlock (1101) opens them, a locked app's unlock starts it. Of the
     * widget screens, the system's bind and the provider's configure screen finish or drop the app
     * widget being added; an in-app widget's setup screen finishes adding it, or changes the widget
     * it was opened for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes must stay distinct across all branches; the first matching branch wins.
        if (requestCode == 1101) {
            if (resultCode == RESULT_OK) {
                openHideAppsActivity();
            }
        } else if (requestCode == 1105 || requestCode == 1106) {
            if (resultCode == RESULT_OK) {
                enableGuestMode();
            }
        } else if (requestCode == REQUEST_UNLOCK_APP) {
            if (resultCode == RESULT_OK && lockedAppIntent != null) {
                startApp(lockedAppIntent);
            }
            // Cleared whatever the result, so a cancelled unlock never starts the app later.
            lockedAppIntent = null;
        } else if (requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) {
            if (resultCode != RESULT_OK) {
                // A failed bind or configure frees the allocated id off the main thread and leaves
                // add mode.
                new WidgetDeleteThread(this, "deleteAppWidgetId", pendingAppWidgetId).start();
                workspace.post(new ExitAddModeTask(this, 0));
            } else if (requestCode == REQUEST_BIND_APPWIDGET) {
                configureOrAddAppWidget();
            } else {
                AppWidgetHostView hostView = appWidgetHost.createView(this, pendingAppWidgetId, pendingWidgetInfo);
                workspace.post(new WidgetRestoreTask(this, pendingAppWidgetId, hostView, 1));
            }
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            refreshWorkspace(true, false);
        } else if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("is_add", false)) {
            // Taken and cleared at once, so a second result can't add the same widget twice.
            PendingAddCustomWidgetInfo item = widgetRequest.pendingInfo;
            widgetRequest.pendingInfo = null;
            if (item != null) {
                item.widgetInfo.intent = data;
                addCustomWidgetFromDrop(item, item.container, item.screen, new int[] { item.cellX, item.cellY },
                        new int[] { item.spanX, item.spanY });
            }
        } else if (resultCode == RESULT_OK && data != null) {
            // Any other OK result with data rewrites the intent, in toUri(0) form, of the row its
            // item_id extra names.
            ContentValues values = new ContentValues();
            values.put(FavoritesColumns.INTENT, data.toUri(0));
            getContentResolver().update(FavoritesContract.CONTENT_URI, values, FavoritesColumns._ID + "=?",
                    new String[] { String.valueOf(data.getIntExtra("item_id", -1)) });
        }
    }

    /** Shows or hides the "new" mark of the Theme ("THEME") or App Picks ("APPS") shortcuts. */
    void refreshNewMarkIcons(boolean showMark, String type) {
        for (CellLayout page : workspace.pageLayouts.values()) {
            // One posted task per page, run in order on the workspace's queue.
            workspace.post(new IconRefreshTask(this, page, type, showMark));
        }
    }

    static boolean isThemeItem(ComponentName component) {
        return THEME_COMPONENT.equals(component);
    }

    static boolean isPicksItem(ComponentName component) {
        return PICKS_COMPONENT.equals(component);
    }
    /** The launcher's broadcast actions (LauncherActionReceiver), after "com.quaronia.launcher.". */
    static final String[] RECEIVER_ACTIONS = { "ACTION_DRAWER_ADD_FOLDER_EVENT", "ACTION_TOUCHER_ADD_FAVORITE_APPS",
            "ACTION_TOUCHER_CHANGE_BRIGHTNESS", "ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS", "ACTION_HIDE_APPS_CHANGE",
            "ACTION_GESTURE_COVER_WIDGET_EVENT", "ACTION_ADD_CUSTOM_WIDGET_EVENT", "ACTION_SCREEN_SHOT_MYACTIVITY_EVENT",
            "ACTION_APPLY_THEME", "ACTION_KIDZONE_ACTIVITY", "ACTION_KIDZONE_FINISH", "ACTION_UNLOCK_GUEST_MODE",
            "ACTION_HIDE_LAUNCHER_VIEW", "ACTION_ACTIVITY_BATTERY_SAVER", "ACTION_UPDATE_UNREAD",
            "ACTION_UNREAD_UPDATE_APP", "ACTION_LO_THEME_ICON_CHANGE", "ACTION_LO_PICKS_ICON_CHANGE",
            "ACTION_LOTOOL_SELECT", "ACTION_GROUPS_CHANGE", "ACTION_ALL_APPS", "ACTION_SHOW_TEACHING_VIEW",
            "ACTION_UPDATA_BATMOBIAD", "CHECK_GAME_UPDATE_ACTION", "UPDATA_GAME_FOLDER_ACTION" };
    /** Unread counts as stored (e.g. "3") and the flattened components whose icons show them. */
    static String missedCallCount;
    static String missedCallComponent;
    static String unreadSmsCount;
    static String unreadSmsComponent;
    /** Whether the Theme and the App-Picks shortcuts show their "new" mark. */
    static boolean themeIconChanged;
    static boolean picksIconChanged;
    static AppGroupData appGroups;
    static boolean appGroupsChanged;
    final ArrayList<Integer> gestureWidgetIds = new ArrayList<Integer>();
    int[] pendingCell;
    boolean skipWidgetAppLaunch;
    boolean inKidZone;
    /** In guest mode the drawer leaves out the apps hidden for guests. */
    boolean guestMode;
    View launcherView;
    /** The drawer's tabs, one a drawer group. */
    AppsCustomizeTabHost groupsBar;
    final AppGroupModel appGroupModel = new AppGroupModel();
    Object batMobiAd;
    /** The loaded folders by id (LauncherModel.bindFolders); game folders are marked as such. */
    static final HashMap<Long, AppGroupHolder> folderMap = LauncherModel.allFolders;
    private LauncherActionReceiver actionReceiver;
    private PackageChangeReceiver packageChangeReceiver;
    private View teachingView;

    /** A new drawer folder with the title; its row is written so that its apps can name it as their container. */
    AppGroupHolder createDrawerFolder(String title) {
        AppGroupHolder folder = new AppGroupHolder();
        folder.itemType = 2;
        folder.title = title;
        // Screen and cell are 0: a drawer folder has no desktop place.
        LauncherModel.addItemToDatabase(this, folder, FavoritesColumns.CONTAINER_DRAWER, 0, 0, 0);
        return folder;
    }

    /**
     * Puts the apps (flattened components) in the drawer folder in place of its contents; the
     * drawer shows them, refreshAll rebuilding its tabs too.
     */
    void updateFolderContents(AppGroupHolder folder, List<String> apps, boolean refreshAll) {
        // Replaced, not merged: apps left out of the list leave the folder.
        folder.contents.clear();
        for (String app : apps) {
            // Each string must unflatten to a component.
            folder.add(createAppShortcut(ComponentName.unflattenFromString(app)));
        }
        if (refreshAll) {
            refreshAllAppsView();
        } else {
            appsView.refreshApps();
        }
    }

    /** The desktop draws over the system's wallpaper and keeps no picture of it: nothing to redo. */
    void onWallpaperChanged() {
    }

    void enableGuestMode() {
        guestMode = true;
        refreshAllAppsView();
    }

    /** Before a widget is added from outside: the drawer and the open panel close, so that its page shows. */
    void prepareWidgetAdd() {
        closeAppsView();
        closePanel();
    }

    /** Before the launcher's view hides: as before a widget add. It shows again on resume. */
    void prepareHideView() {
        prepareWidgetAdd();
    }

    void openBatterySaver() {
        try {
            // Not every device has this settings screen; a toast covers that case.
            startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the missed-call and unread-message counts on their apps' desktop icons. */
    void updateUnreadCounts() {
        setUnreadBadge(missedCallComponent, missedCallCount);
        setUnreadBadge(unreadSmsComponent, unreadSmsCount);
    }

    /** Shows the app's unread count, stored under its flattened component, on its desktop icons. */
    void updateAppUnread(String component) {
        setUnreadBadge(component, LauncherPrefs.getCountString(this, component));
    }

    private void setUnreadBadge(String component, String count) {
        // A null or unparsable name skips the badge.
        ComponentName name = component != null ? ComponentName.unflattenFromString(component) : null;
        if (name != null) {
            // Rebuilt as "package;class;" so that updateBadgeCount's split finds both parts.
            updateBadgeCount(this, name.getPackageName() + ";" + name.getClassName() + ";", Integer.parseInt(count));
        }
    }

    /** Reads the drawer groups from their pref (id;name;…;keep apps; each) into the group model. */
    AppGroupData loadAppGroups() {
        AppGroupData data = new AppGroupData();
        // split drops trailing empty strings, so an empty pref gives one empty field and no
        // groups.
        String[] fields = LauncherPrefs.getDrawerGroups(this).split(";");
        // Four fields per group, and an incomplete group at the end is skipped: "g1;Work;0;1;"
        // gives one group "Work" that keeps its apps.
        for (int i = 0; i + 3 < fields.length; i += 4) {
            // Only "1" counts as keep; anything else is 0.
            data.groups.add(new DrawerGroupInfo(fields[i], fields[i + 1], "1".equals(fields[i + 3]) ? 1 : 0));
        }
        appGroupModel.groupData = data;
        return data;
    }

    /** The teaching view: a plain overlay with its text over the launcher; a tap or opening the drawer takes it away. */
    void showTeachingView() {
        // Added only once; dismissWorkspaceCling removes it and clears the field for the next
        // show.
        if (teachingView == null) {
            teachingView = getLayoutInflater().inflate(R.layout.teaching_view, dragLayer, false);
            dragLayer.addView(teachingView);
        }
    }
}
