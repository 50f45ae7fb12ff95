/*
 * Broadcast receiver bound to one Launcher that compares the intent action against a fixed set of
 * action strings and runs the matching branch; unmatched actions do nothing. Branches act through
 * the launcher's methods and fields, static fields on Launcher such as the unread counts, theme
 * and picks flags and app groups, LauncherModel's folder and widget maps, LauncherPrefs, and
 * default shared preferences. Some branches only store state for later use, such as the theme
 * package and name or the kid-zone flag. Other branches refresh views directly.
 */
package com.quaronia.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.quaronia.ad.AdLoader;
import com.quaronia.ad.BatMobiAdService;
import com.quaronia.launcher.hide.ChoseCustomItemActivity;
import com.quaronia.launcher.locker.UnlockPatternActivity;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.theme.store.config.AppPicksConfigService;
import com.quaronia.launcher.theme.store.config.ThemeConfigService;
import com.quaronia.launcher.util.AppUtils;
import com.quaronia.launcher.util.EventLogger;
import com.quaronia.slidingmenu.ShortcutBar;

import java.util.ArrayList;
import java.util.List;

// 接收桌面各类动作广播并分发处理
final class LauncherActionReceiver extends BroadcastReceiver {
  final Launcher launcher;

  LauncherActionReceiver(Launcher launcher) {
    this.launcher = launcher;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // A null intent is ignored before its action is read.
    if (intent==null) {
      return;
    }
    String action = intent.getAction();
    if (TextUtils.equals(action, "com.quaronia.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT")) {
      ArrayList<String> apps = intent.getStringArrayListExtra("intent_key_apps");
      String title = intent.getStringExtra("intent_key_title");
      ArrayList<AppShortcutInfo> infos = new ArrayList<AppShortcutInfo>();
      // Each non-null name is parsed as a flattened component ("package/class") and turned into an
      // app shortcut. If none remain, no folder is created.
      for (String name : apps) {
        if (name != null) {
          infos.add(launcher.createAppShortcut(ComponentName.unflattenFromString(name)));
        }
      }

      int size = infos.size();
      if (size <= 0) {
        return;
      }

      AppGroupHolder targetFolder = launcher.createDrawerFolder(title);
      // The grid width grows with the count: 1 to 4 apps use 2 columns, 5 to 9 use 3, and 10 or
      // more use 4.
      int cols = 4;
      if (size < 5) {
        cols = 2;
      } else if (size < 10) {
        cols = 3;
      }
      for (int i = 0; i < size; i++) {
        // Placement is row by row. For example, with 3 columns the fifth app (i = 4) lands at row
        // 1, column 1.
        int y = i / cols;
        int x = i % cols;
        AppShortcutInfo shortcutInfo = infos.get(i);
        // Each shortcut is written to the database under the new folder's id and then added to the
        // in-memory folder.
        LauncherModel.addItemToDatabase(launcher, shortcutInfo, targetFolder.id, 0L, y, x);
        targetFolder.add(shortcutInfo);
      }
      // Registering the folder in drawerFolders is what makes it count as a drawer folder rather
      // than a desktop folder in DailyStatsTask.
      LauncherModel.drawerFolders.put(targetFolder.id, targetFolder);

      // 支持刷新整个Allapps界面的情况
      boolean refreshAllView = intent.getBooleanExtra("extra_refresh_allapps_view", false);
      // Either the whole apps view is rebuilt, or only the named apps are passed for an update
      // together with an empty second list.
      if (refreshAllView) {
        launcher.refreshAllAppsView();
      } else {
        launcher.appsView.updateApps(apps, new ArrayList());
      }
    } else if (action.equals("com.quaronia.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS")) {
      // The app list arrives as one string, and AppUtils.parseList turns it into a list before the
      // picker opens.
      String apps = intent.getStringExtra("extra_toucher_add_favorite_apps_strings");
      ChoseAppsActivity.launch(launcher, AppUtils.parseList(apps), null, launcher
          .getString(R.string.sidebar_favorite_app_title),
          51);
    } else if (action.equals("com.quaronia.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS")) {// 滑动屏幕调节亮度
      // Both brightness actions read the same progress extra and pass -1 when it is absent.
      ShortcutBar
          .setWindowBrightness(
              intent.getIntExtra("extra_change_brightness_progress", -1),
              launcher);
    } else if (action.equals("com.quaronia.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS")) {
      ShortcutBar.applyWindowBrightness(intent.getIntExtra(
          "extra_change_brightness_progress", -1), launcher);
    } else if (action.equals("com.quaronia.launcher.ACTION_HIDE_APPS_CHANGE")) {
      ArrayList<Integer> folderIds = intent.getIntegerArrayListExtra("extra_hide_apps_change_folder_ids");
      // Folder ids and contents are parallel lists: the i-th parcelable entry holds the new
      // contents for the i-th folder id.
      if (null != folderIds && 0 != folderIds.size()) {
        ArrayList coms = intent.getParcelableArrayListExtra("extra_hide_apps_change_folder_contents");
        for (int i = 0; i < folderIds.size(); i++) {
          AppGroupHolder folder = LauncherModel.findFolder(folderIds.get(i).intValue());
          launcher.updateFolderContents(folder, (List) coms.get(i), false);
        }
      }
    } else if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {
      // A fixed color value is saved before the launcher is notified of the new wallpaper.
      LauncherPrefs.setWallpaperColor(launcher, 0xffffff);
      launcher.onWallpaperChanged();
    } else if (action.equals("com.quaronia.launcher.ACTION_GESTURE_COVER_WIDGET_EVENT")) {// 移除手势widget记录
      ComponentName cn = intent.getParcelableExtra("extra_widget_componentname");
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(launcher);
      // The stored value is a list of "component:widgetId" entries, each followed by ';'.
      String cnId = sp.getString("KEY_GESTURE_WIDGET_CN_ID", "");
      String cnFlattenString = cn.flattenToString();
      // A substring test skips the rebuild when the component is not mentioned. The rebuild itself
      // compares components exactly.
      if (cnId.indexOf(cnFlattenString) >= 0) {
        StringBuilder builder = new StringBuilder();
        String str[] = cnId.split(";");
        // Entries for other components are kept. Each matching entry has its widget id deleted
        // from the widget host and removed from gestureWidgetIds. Entries that do not split into
        // exactly two parts are dropped. Example: removing a/b from "a/b:5;c/d:7;" leaves
        // "c/d:7;".
        for (int i = 0; i < str.length; i++) {
          String[] temp = str[i].split(":");
          if (temp.length == 2) {
            if (!temp[0].equals(cnFlattenString)) {
              builder.append(str[i]).append(";");
            } else {
              int appWidgetId = Integer.parseInt(temp[1]);
              launcher.getWidgetHost().deleteAppWidgetId(appWidgetId);
              launcher.gestureWidgetIds.remove(Integer.valueOf(appWidgetId));
            }
          }
        }
        // commit writes the rebuilt list synchronously before onReceive returns.
        sp.edit()
            .putString("KEY_GESTURE_WIDGET_CN_ID", builder.toString()).commit();
      }
    } else if (action.equals("com.quaronia.launcher.ACTION_ADD_CUSTOM_WIDGET_EVENT")) {// 添加定制widget
      ComponentName cn = intent.getParcelableExtra("extra_widget_componentname");
      if (cn != null) {
        String packageName = cn.getPackageName();
        // Providers are looked up by package and then matched on the full component's string form.
        List<AppWidgetProviderInfo> list = LauncherModel.widgetsByPackage.get(packageName);
        if (list != null) {
          for (AppWidgetProviderInfo info : list) {
            if (TextUtils.equals(cn.toString(), info.provider.toString())) {
              LauncherAppWidgetInfo appwidgetinfo = new LauncherAppWidgetInfo(info);
              long screen = intent.getLongExtra("extra_widget_screen", -1);
              int[] cellInfo = intent.getIntArrayExtra("extra_widget_cell");
              int[] spanInfo = intent.getIntArrayExtra("extra_widget_span");
              // The widget is added only when a screen was given and both the cell and span arrays
              // hold exactly two values.
              if (screen != -1 && spanInfo.length == 2 && cellInfo.length == 2) {
                // The launcher is prepared and pendingCell is set before addAppWidget runs.
                launcher.prepareWidgetAdd();
                launcher.pendingCell = cellInfo;
                launcher.addAppWidget(appwidgetinfo, FavoritesColumns.CONTAINER_DESKTOP,
                    screen, cellInfo, spanInfo);
              }
              // The loop stops at the first matching provider, whether or not the widget was
              // added.
              break;
            }
          }
        }
        // The widget's app is opened unless the launcher's skipWidgetAppLaunch flag is set, even
        // when no provider matched.
        if (!launcher.skipWidgetAppLaunch) {
          AppUtils.openAppByPackage(launcher, cn.getPackageName());
        }
      }
    } else if (action.equals("com.quaronia.launcher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT")) {
      launcher.takeScreenshot();
    } else if (action.equals("com.quaronia.launcher.ACTION_APPLY_THEME")) {
      String themePkg = intent.getStringExtra("EXTRA_THEME_PKG");
      String themeName = intent.getStringExtra("EXTRA_THEME_NAME");
      // Only the theme package and name are stored here; nothing is redrawn.
      LauncherPrefs.setThemePackage(launcher, themePkg);
      LauncherPrefs.setThemeName(launcher, themeName);
    } else if (action
        .equals("com.quaronia.launcher.ACTION_KIDZONE_ACTIVITY")) {
      launcher.inKidZone = true;
    } else if (action
        .equals("com.quaronia.launcher.ACTION_KIDZONE_FINISH")) {
      launcher.inKidZone = false;
    } else if (action
        .equals("com.quaronia.launcher.ACTION_UNLOCK_GUEST_MODE")) {
      // The launcher is brought to the front first. With no saved password, guest mode is enabled
      // at once. Otherwise the unlock screen opens with a request code that depends on whether the
      // password is a pattern.
      AppUtils.bringAppToFront(launcher, "com.quaronia.launcher");
      String prefPassword = LauncherPrefs.getGuestModePassword(launcher);
      if (null == prefPassword || prefPassword.isEmpty()) {
        launcher.enableGuestMode();
        EventLogger.logEvent("Sidebar",
            "guestModeClickNotSetPassword");
      } else {
        boolean isPattern = LauncherPrefs.isPatternPassword(launcher);
        if (isPattern) {
          UnlockPatternActivity.launch(launcher,
              1106, null,
              null);
        } else {
          UnlockPatternActivity
              .launch(launcher,
                  1105, null,
                  null);
        }
        EventLogger.logEvent("Sidebar",
            "guestModeClickHasSetPassword");
      }
    } else if (action.equals("com.quaronia.launcher.ACTION_HIDE_LAUNCHER_VIEW")) {
      launcher.prepareHideView();
      // INVISIBLE hides the launcher view but keeps its layout space.
      launcher.launcherView.setVisibility(View.INVISIBLE);
    } else if (action.equals("com.quaronia.launcher.ACTION_ACTIVITY_BATTERY_SAVER")) {
      launcher.openBatterySaver();
    } else if (action.equals("com.quaronia.launcher.ACTION_UPDATE_UNREAD")) {
      // The static unread counts and components are reloaded from preferences before the launcher
      // is asked to update its counts.
      Launcher.missedCallCount = LauncherPrefs
          .getCountString(launcher, "pref_more_missed_call_count_string");
      Launcher.missedCallComponent = LauncherPrefs.getMissedCallComponent(launcher);
      Launcher.unreadSmsCount = LauncherPrefs
          .getCountString(launcher, "pref_more_unread_sms_count_string");

      Launcher.unreadSmsComponent = LauncherPrefs.getUnreadSmsComponent(launcher);
      launcher.updateUnreadCounts();
    } else if (action.equals("com.quaronia.launcher.ACTION_UNREAD_UPDATE_APP")) {
      String componentName = intent.getStringExtra("extra_app_componentname");
      launcher.updateAppUnread(componentName);
    } else if (action.equals("com.quaronia.launcher.ACTION_LO_THEME_ICON_CHANGE")) {
      boolean isThemePointChange = ThemeConfigService.hasNewTheme(launcher);
      // Icons are refreshed only when the new-theme state differs from the cached static flag, so
      // a repeated broadcast with no change does nothing.
      if (Launcher.themeIconChanged != isThemePointChange) {
        Launcher.themeIconChanged = isThemePointChange;
        launcher.refreshNewMarkIcons(Launcher.themeIconChanged, "THEME");
      }
    } else if (action.equals("com.quaronia.launcher.ACTION_LO_PICKS_ICON_CHANGE")) {
      boolean isAppPickPointChange = AppPicksConfigService.hasNewPicks(launcher);
      // This branch follows the same pattern as the theme branch, using the picks flag and type
      // "APPS".
      if (Launcher.picksIconChanged != isAppPickPointChange) {
        Launcher.picksIconChanged = isAppPickPointChange;
        launcher.refreshNewMarkIcons(Launcher.picksIconChanged, "APPS");
      }
    } else if (action.equals("com.quaronia.launcher.ACTION_LOTOOL_SELECT")) {
      ChoseCustomItemActivity.start(launcher,
          LauncherPrefs.getLoToolItems(launcher), launcher
              .getString(R.string.lo_tools_title));
    } else if (action.equals("com.quaronia.launcher.ACTION_GROUPS_CHANGE")) {
      // The whole reload is skipped while the groups bar or the apps view does not exist.
      if (launcher.groupsBar != null && launcher.appsView != null) {
        Launcher.appGroups = launcher.loadAppGroups();
        Launcher.appGroupsChanged = true;
        launcher.groupsBar.reload();
        // The apps view gets its own copy of the group list. Its scroll is then reset and its
        // group views are rebuilt.
        launcher.appsView.setAppGroups(new ArrayList(launcher.appGroupModel.groupData.groups));
        launcher.appsView.resetScroll(0, 0, true);
        launcher.appsView.refreshGroupViews();
      }
    } else if (action.equals("com.quaronia.launcher.ACTION_ALL_APPS")) {
      launcher.showAppsView(true, ViewMode.Applications, true);
    } else if (action.equals("com.quaronia.launcher.ACTION_SHOW_TEACHING_VIEW")) {
      launcher.showTeachingView();
    } else if (action.equals("com.quaronia.launcher.ACTION_UPDATA_BATMOBIAD")) {
      if (BatMobiAdService
          .isAdEnabled(launcher.getApplicationContext())) {
        // The ad object is created once and reused by later loads.
        if (launcher.batMobiAd == null) {
          launcher.batMobiAd = AdLoader
              .create(launcher.getApplicationContext());
        }
        BatMobiAdService.loadAd(launcher.getApplicationContext(),
            launcher.batMobiAd);
      }
    } else if (action.equals("com.quaronia.launcher.CHECK_GAME_UPDATE_ACTION")) {
      LauncherModel.checkGameUpdate(launcher.getApplicationContext());
    } else if (action.equals("com.quaronia.launcher.UPDATA_GAME_FOLDER_ACTION")) {
      long[] ids = LauncherPrefs.getGameFolderIds(launcher.getApplicationContext());
      // Only folders found in folderMap that are flagged as game or recommend folders, and whose
      // workspace view is a FolderIcon, have their contents updated.
      if (ids.length > 0) {
        if (Launcher.folderMap != null && Launcher.workspace != null) {
          for (int i = 0; i < ids.length; i++) {
            long itemId = ids[i];
            AppGroupHolder folder = Launcher.folderMap.get(itemId);
            if (folder != null && (folder.isGameFolder || folder.isRecommendFolder)) {
              View view = Launcher.workspace.getFolderView(folder);
              if (view instanceof FolderIcon) {
                FolderIcon folderIcon = (FolderIcon) view;
                folderIcon.folder.updateContents();
              }
            }
          }
        }
      }
    }
  }
}
