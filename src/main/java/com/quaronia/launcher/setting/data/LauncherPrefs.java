package com.quaronia.launcher.setting.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The launcher's stored settings, kept in the default SharedPreferences so that the XML preference
 * screens and this class see the same values. List rows store Strings; int getters parse them.
 */
public final class LauncherPrefs {

    private LauncherPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        // Looked up on each call rather than held, so this class keeps no Context; the platform
        // caches the instance per file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putInt(Context context, String key, int value) {
        // commit, not apply: the value is on storage before the setter returns, at the cost of
        // blocking the calling thread. The same holds for every setter here.
        prefs(context).edit().putInt(key, value).commit();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /** Reads an int that a list row stores as a String, e.g. "2". */
    private static int listInt(Context context, String key, int def) {
        try {
            // Parsed as a float and truncated, so "2", "2.0" and "2.9" all give 2, while "abc"
            // gives def. A key written with putInt makes getString throw ClassCastException, which
            // is not caught, so keys read here must be written as Strings.
            return (int) Float.parseFloat(prefs(context).getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // Daily usage statistics.

    /** The day of year of the last statistics roll, -1 when none was stored. */
    public static int getStatsDay(Context context) {
        // -1 is no day of year, so the first comparison with a real day always sees a change.
        return prefs(context).getInt("stats_day", -1);
    }

    public static void setStatsDay(Context context, int day) {
        putInt(context, "stats_day", day);
    }

    public static int getOpenAppNumber(Context context) {
        // All statistics counters start at 0 when nothing was stored.
        return prefs(context).getInt("stats_open_app_number", 0);
    }

    public static void setOpenAppNumber(Context context, int number) {
        putInt(context, "stats_open_app_number", number);
    }

    /** The apps opened today, "component;component;". */
    public static String getOpenedAppList(Context context) {
        return prefs(context).getString("stats_opened_app_list", "");
    }

    public static void setOpenedAppList(Context context, String apps) {
        putString(context, "stats_opened_app_list", apps);
    }

    public static int getOpenAppTimes(Context context) {
        return prefs(context).getInt("stats_open_app_times", 0);
    }

    public static void setOpenAppTimes(Context context, int times) {
        putInt(context, "stats_open_app_times", times);
    }

    public static int getInstallAppNumber(Context context) {
        return prefs(context).getInt("stats_install_app_number", 0);
    }

    public static void setInstallAppNumber(Context context, int number) {
        putInt(context, "stats_install_app_number", number);
    }

    public static int getUninstallAppNumber(Context context) {
        return prefs(context).getInt("stats_uninstall_app_number", 0);
    }

    public static void setUninstallAppNumber(Context context, int number) {
        putInt(context, "stats_uninstall_app_number", number);
    }

    public static int getOpenFolderNumber(Context context) {
        return prefs(context).getInt("stats_open_folder_number", 0);
    }

    public static void setOpenFolderNumber(Context context, int number) {
        putInt(context, "stats_open_folder_number", number);
    }

    // App drawer.

    public static int getDrawerBgColor(Context context) {
        // A packed ARGB int, black until set.
        return prefs(context).getInt("pref_drawer_background_color", Color.BLACK);
    }

    public static int getDrawerBgAlpha(Context context) {
        // 0-255 like any colour alpha; 255 leaves the drawer background opaque.
        return prefs(context).getInt("pref_drawer_background_alpha", 255);
    }

    /** Drawer groups as "id;name;shown;keepApps;" blocks; "" when there are none. */
    public static String getDrawerGroups(Context context) {
        return prefs(context).getString("pref_drawer_groups", "");
    }

    public static void setDrawerGroups(Context context, String groups) {
        putString(context, "pref_drawer_groups", groups);
    }

    public static boolean isDrawerTabsHidden(Context context) {
        return prefs(context).getBoolean("pref_drawer_hide_tabs", false);
    }

    public static boolean isHiddenAppsLocked(Context context) {
        return prefs(context).getBoolean("pref_lock_hidden_apps", false);
    }

    /** The stored unlock pattern; null or "" when none is set. */
    public static String getLockPattern(Context context) {
        // No default value, so callers get null until a pattern is saved.
        return prefs(context).getString("pref_lock_pattern", null);
    }

    /** 0 is the style that shows the A-Z ruler. */
    public static int getDrawerStyle(Context context) {
        // Read through listInt because the list row stores a String; the default 0 shows the
        // ruler.
        return listInt(context, "pref_drawer_style", 0);
    }

    public static boolean isDrawerRulerShown(Context context) {
        return prefs(context).getBoolean("pref_drawer_enable_quick_A_Z_bar", true);
    }

    /** 0 alphabetical, 1 newest first, 2 oldest first, 3 drag sort. */
    public static int getAppsSortMode(Context context) {
        // Stored as a String by setAppsSortMode and by the list row. "3" selects drag sort, whose
        // order comes from getAppsSortOrder.
        return listInt(context, "pref_drawer_sort_mode", 0);
    }

    /** Alpha of the drawer icons' background, 255 opaque. */
    public static int getDrawerIconBgAlpha(Context context) {
        return prefs(context).getInt("pref_iconbg_transparent", 255);
    }

    public static String getDrawerSlideOrientation(Context context) {
        // Returned as the raw String of the list row, not parsed; the default is "0".
        return prefs(context).getString("pref_drawer_slide_orientation", "0");
    }

    public static float getDrawerIconScale(Context context) {
        // Read with getFloat, so the key must be written with putFloat, as setDrawerIconScale
        // does; another type there throws ClassCastException.
        return prefs(context).getFloat("pref_drawer_icon_scale", 1.0F);
    }

    public static float getDrawerTextSize(Context context) {
        return prefs(context).getFloat("pref_drawer_text_size", 1.0F);
    }

    public static boolean isDrawerTransitionEffectDisabled(Context context) {
        return prefs(context).getBoolean("pref_drawer_transition_effect_disabled", false);
    }

    /** Hidden apps as "pkgOrComponent;…;". */
    public static void setHiddenApps(Context context, String apps) {
        putString(context, "pref_hide_apps", apps);
    }

    public static void markDrawerFoldersChanged(Context context) {
        putBoolean(context, "pref_drawer_folders_changed", true);
    }

    // Desktop and launcher.

    public static boolean isHapticFeedbackEnabled(Context context) {
        return prefs(context).getBoolean("pref_haptic_feedback", true);
    }

    /** True until the Google search notice was dismissed once. */
    public static boolean isFirstGoogleSearch(Context context) {
        // Inverted: the stored flag records that the notice was shown, so a fresh install reads
        // true.
        return !prefs(context).getBoolean("google_search_notice_shown", false);
    }

    public static void setGoogleSearchNoticeShown(Context context) {
        putBoolean(context, "google_search_notice_shown", true);
    }

    public static float getDesktopIconScale(Context context) {
        return prefs(context).getFloat("pref_desktop_icon_scale", 1.0F);
    }

    public static float getIconScale(Context context) {
        return prefs(context).getFloat("pref_icon_scale", 1.0F);
    }

    public static void setWallpaperColor(Context context, int color) {
        putInt(context, "wallpaper_color", color);
    }

    public static void setThemePackage(Context context, String packageName) {
        putString(context, "theme_package", packageName);
    }

    public static void setThemeName(Context context, String name) {
        putString(context, "theme_name", name);
    }

    /** Guest mode is unlocked on the one unlock screen, so its password is the lock pattern. */
    public static String getGuestModePassword(Context context) {
        // Same key as the lock pattern, so setting a new pattern changes the guest password too.
        return getLockPattern(context);
    }

    public static boolean isPatternPassword(Context context) {
        return prefs(context).getBoolean("pref_lock_password_is_pattern", true);
    }

    /** An unread count stored as a String under the given key, "0" when unset. */
    public static String getCountString(Context context, String key) {
        // The default is "0" rather than null, so an unset count still reads as a number.
        return prefs(context).getString(key, "0");
    }

    public static String getMissedCallComponent(Context context) {
        return prefs(context).getString("pref_more_missed_call_component_string", null);
    }

    public static String getUnreadSmsComponent(Context context) {
        return prefs(context).getString("pref_more_unread_sms_component_string", null);
    }

    public static String getLoToolItems(Context context) {
        return prefs(context).getString("pref_lo_tool_items", "");
    }

    public static void setLoToolItems(Context context, String items) {
        // Ids ending in ';', as ChoseCustomItemActivity builds them; "" when nothing is ticked.
        putString(context, "pref_lo_tool_items", items);
    }

    /** Ids of the game folders, stored as "id;id;". */
    public static long[] getGameFolderIds(Context context) {
        // For example, "12;x;;7;" splits to "12", "x", "", "7" (split drops the trailing empty
        // part) and gives {12, 7}. A stored "" gives one empty part and an empty array.
        String[] parts = prefs(context).getString("pref_game_folder_ids", "").split(";");
        long[] ids = new long[parts.length];
        int count = 0;
        for (String part : parts) {
            try {
                ids[count] = Long.parseLong(part.trim());
                count++;
            } catch (NumberFormatException e) {
                // empty or broken entries are skipped
            }
        }
        // Copied down so the array holds only the parsed ids, with no zero padding.
        long[] result = new long[count];
        System.arraycopy(ids, 0, result, 0, count);
        return result;
    }

    /** 1..5 pick a preview style, anything else the stack. */
    public static int getFolderPreviewStyle(Context context) {
        // listInt's default 0 is outside 1..5, so an unset value shows the stack.
        return listInt(context, "pref_folder_preview_style", 0);
    }

    public static String getAppFolderApps(Context context) {
        return prefs(context).getString("pref_app_folder_apps", "");
    }

    public static int getEditModeStyle(Context context) {
        return listInt(context, "pref_edit_mode_style", 0);
    }

    public static void setOpacity(Context context, float opacity) {
        // Written with putFloat so that getFloat in getOpacity reads it back.
        prefs(context).edit().putFloat("pref_opacity", opacity).commit();
    }

    public static void setPercent(Context context, float percent) {
        prefs(context).edit().putFloat("pref_percent", percent).commit();
    }

    public static boolean isFlagEnabled(Context context) {
        return prefs(context).getBoolean("launcher_flag", false);
    }

    public static void setFlagEnabled(Context context, boolean enabled) {
        putBoolean(context, "launcher_flag", enabled);
    }

    /** Whether a desktop double tap does something: its screen-off box is on or an action is stored. */
    public static boolean isDoubleTapEnabled(Context context) {
        // An action index of 0 means none, so either the checkbox or any non-zero action enables
        // the double tap.
        return isDoubleTapScreenOffEnabled(context) || getDesktopDoubleTapAction(context) != 0;
    }

    /** The desktop double-tap screen-off checkbox of the gesture screen. */
    public static boolean isDoubleTapScreenOffEnabled(Context context) {
        // "guesture" is the stored key's spelling; changing it here or in the XML would drop saved
        // values.
        return prefs(context).getBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", false);
    }

    /** The home-button screen-off checkbox of the gesture screen. */
    public static boolean isHomeButtonScreenOffEnabled(Context context) {
        return prefs(context).getBoolean("pref_guesture_home_button_to_turn_off_screen", false);
    }

    public static void setDesktopOptionEnabled(Context context, boolean enabled) {
        putBoolean(context, "pref_desktop_option_enabled", enabled);
    }

    /** "Lock desktop screens": no page is removed and no desktop item is dragged. */
    public static boolean isDesktopScreenLocked(Context context) {
        return prefs(context).getBoolean("pref_desktop_screen_lock", false);
    }

    // Settings screens: security, toolbar, sidebar, gestures.

    /** Read by the toolbar switch and written by it and the common settings checkbox. */
    public static boolean isNotificationToolbarEnabled(Context context) {
        return prefs(context).getBoolean("pref_notification_toolbar", false);
    }

    public static void setToolbarEnabled(Context context, boolean enabled) {
        putBoolean(context, "pref_notification_toolbar", enabled);
    }

    /** The toolbar's items as "TAB_…;" or flattened components; all tabs by default. */
    public static String getToolbarItems(Context context) {
        // A stored "" is returned as is, meaning no items; only a missing key yields the five
        // default tabs.
        return prefs(context).getString("pref_notification_toolbar_items",
                "TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_TORCH;TAB_BOOST;");
    }

    public static String getLockedApps(Context context) {
        return prefs(context).getString("pref_locked_apps", "");
    }

    public static String getGuestHiddenApps(Context context) {
        return prefs(context).getString("pref_guest_hidden_apps", "");
    }

    /** The sidebar drag handle's opacity in %, stored as the opacity slider stores it. */
    public static int getDragHandleOpacity(Context context) {
        // Read as a String through listInt; setDragHandleOpacity stores a String to match. An
        // unset value gives 100.
        return listInt(context, "drag_handle_opacity", 100);
    }

    public static void setDragHandleOpacity(Context context, int opacity) {
        putString(context, "drag_handle_opacity", String.valueOf(opacity));
    }

    public static void setSidebarOptionEnabled(Context context, boolean enabled) {
        putBoolean(context, "pref_sidebar_in_launcher_enabled", enabled);
    }

    /** Whether the sidebar opens inside the launcher; turned off when "allow swipe left" is on. */
    public static boolean isSidebarOptionEnabled(Context context) {
        // Defaults to true: the sidebar opens in the launcher until it is turned off.
        return prefs(context).getBoolean("pref_sidebar_in_launcher_enabled", true);
    }

    /** The in-launcher sidebar's colour, the given default until one is picked. */
    public static int getSidebarInLauncherBackgroundColor(Context context, int defaultColor) {
        return prefs(context).getInt("pref_side_bar_inlauncher_background_color", defaultColor);
    }

    public static String getSidebarBackgroundMode(Context context) {
        return prefs(context).getString("pref_sidebar_style", "not full screen");
    }

    public static void setGestureFlag(Context context, boolean flag) {
        putBoolean(context, "pref_gesture_flag", flag);
    }

    public static boolean isHomeButtonScreenOffUnlocked(Context context) {
        return prefs(context).getBoolean("pref_home_button_screen_off_unlocked", false);
    }

    /** No free unlock is known for this pro option, so it stays behind the premium check. */
    public static boolean canUnlockHomeButtonScreenOff(Context context) {
        // Always false, whatever is stored; only isHomeButtonScreenOffUnlocked reflects
        // unlockHomeButtonScreenOff.
        return false;
    }

    public static void unlockHomeButtonScreenOff(Context context) {
        // Sets only the flag that isHomeButtonScreenOffUnlocked reads;
        // canUnlockHomeButtonScreenOff is unaffected.
        putBoolean(context, "pref_home_button_screen_off_unlocked", true);
    }

    /** Gesture actions: an index into the action entries, 0 when none is chosen. */
    public static int getSwipeDownAction(Context context) {
        // Every action getter reads through listInt, so 0 (none) also comes back for a missing or
        // unparsable value.
        return listInt(context, "pref_guesture_swipe_down", 0);
    }

    public static int getSwipeUpAction(Context context) {
        return listInt(context, "pref_guesture_swipe_up", 0);
    }

    public static int getPinchInAction(Context context) {
        return listInt(context, "pref_guesture_pinch_in", 0);
    }

    public static int getPinchOutAction(Context context) {
        return listInt(context, "pref_guesture_pinch_out", 0);
    }

    public static int getDesktopDoubleTapAction(Context context) {
        return listInt(context, "pref_guesture_desktop_double_tap", 0);
    }

    public static int getLongPressMenuButtonAction(Context context) {
        return listInt(context, "pref_guesture_long_press_menu_button", 0);
    }

    public static int getTwoFingersUpAction(Context context) {
        return listInt(context, "pref_guesture_two_fingers_up", 0);
    }

    public static int getTwoFingersDownAction(Context context) {
        return listInt(context, "pref_guesture_two_fingers_down", 0);
    }

    public static int getTwoFingersRotateCcwAction(Context context) {
        return listInt(context, "pref_guesture_two_fingers_rotate_ccw", 0);
    }

    public static int getTwoFingersRotateCwAction(Context context) {
        return listInt(context, "pref_guesture_two_fingers_rotate_cw", 0);
    }

    /** The launcher settings' opacity (0.5-1.0), as its dialog stores it; 1 when none is stored. */
    public static float getOpacity(Context context) {
        // Must be written with putFloat, as setOpacity does, or getFloat throws
        // ClassCastException.
        return prefs(context).getFloat("pref_opacity", 1f);
    }

    /** The launcher settings' percent (0.0-1.0), as its dialog stores it; 1 when none is stored. */
    public static float getPercent(Context context) {
        return prefs(context).getFloat("pref_percent", 1f);
    }

    public static void setLockPattern(Context context, String pattern) {
        putString(context, "pref_lock_pattern", pattern);
    }

    public static void setLockedApps(Context context, String apps) {
        putString(context, "pref_locked_apps", apps);
    }

    public static void setGuestHiddenApps(Context context, String apps) {
        putString(context, "pref_guest_hidden_apps", apps);
    }

    /** Stored as a String, the way the sort-mode list row stores it. */
    public static void setAppsSortMode(Context context, int mode) {
        // Stored as a String so that listInt in getAppsSortMode can parse it; putInt would make
        // that getString throw.
        putString(context, "pref_drawer_sort_mode", String.valueOf(mode));
    }

    /** The drag-sort order of the drawer apps as "component;component;"; null when none. */
    public static String getAppsSortOrder(Context context) {
        // The null default lets callers tell an order that was never saved from any saved one.
        return prefs(context).getString("pref_drawer_sort_order", null);
    }

    public static void setAppsSortOrder(Context context, String order) {
        putString(context, "pref_drawer_sort_order", order);
    }

    /** The desktop page the launcher starts on and HOME returns to, by index. */
    public static int getHomePage(Context context) {
        // 0, the first page, until one is set.
        return prefs(context).getInt("pref_home_page", 0);
    }

    public static void setHomePage(Context context, int page) {
        putInt(context, "pref_home_page", page);
    }

    // App drawer settings.

    /** The hidden apps as "pkgOrComponent;…;" (setHiddenApps). */
    public static String getHiddenApps(Context context) {
        return prefs(context).getString("pref_hide_apps", "");
    }

    /** The drawer grid as {rows, columns}, portrait 5 x 4 or landscape 3 x 6 unless set. */
    public static int[] getDrawerGridSize(Context context, boolean landscape) {
        String prefix = landscape ? "pref_drawer_landscape_" : "pref_drawer_";
        // Keys are prefix + "rows" or "columns", e.g. "pref_drawer_rows" in portrait and
        // "pref_drawer_landscape_columns" for landscape columns.
        return new int[] { prefs(context).getInt(prefix + "rows", landscape ? 3 : 5),
                prefs(context).getInt(prefix + "columns", landscape ? 6 : 4) };
    }

    public static void setDrawerGridSize(Context context, boolean landscape, int rows, int columns) {
        String prefix = landscape ? "pref_drawer_landscape_" : "pref_drawer_";
        // Rows and columns go in one edit, so a commit never stores one without the other.
        prefs(context).edit().putInt(prefix + "rows", rows).putInt(prefix + "columns", columns).commit();
    }

    public static void setDrawerIconBgAlpha(Context context, int alpha) {
        putInt(context, "pref_iconbg_transparent", alpha);
    }

    public static void setDrawerIconScale(Context context, float scale) {
        prefs(context).edit().putFloat("pref_drawer_icon_scale", scale).commit();
    }

    public static void setDrawerTextSize(Context context, float size) {
        prefs(context).edit().putFloat("pref_drawer_text_size", size).commit();
    }

    public static int getDrawerIconLabelColor(Context context) {
        // A packed colour int, white until set.
        return prefs(context).getInt("pref_drawer_icon_label_color", Color.WHITE);
    }

    public static boolean isDrawerPagesAsCards(Context context) {
        return prefs(context).getBoolean("pref_drawer_show_pages_as_cards", false);
    }

    /** How the drawer opens: "0" reveal, "1" fade. */
    public static String getDrawerTransitionAnimation(Context context) {
        return prefs(context).getString("pref_drawer_transition_animation", "0");
    }

    /** How a drawer page comes in: "0" at once, "1" fading. */
    public static String getDrawerTransitionEffect(Context context) {
        return prefs(context).getString("pref_drawer_transition_effect", "0");
    }
}
