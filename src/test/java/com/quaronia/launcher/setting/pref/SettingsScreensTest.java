/*
 * Clicks through the common, security, desktop-management and drawer-sorting settings screens.
 * After each click it checks what was stored in LauncherPrefs or which activity, service or
 * broadcast followed. The helpers click, pick and nextStarted wrap a preference click, a choice in
 * a list dialog and reading the next started intent; the first two idle the main looper so posted
 * work finishes first. The drawer test also registers two launchable apps, drags one past the
 * other on the sort grid, and drives the app picker that returns ticked components.
 */
package com.quaronia.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.quaronia.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.quaronia.launcher.ChoseAppsActivity;
import com.quaronia.launcher.locker.ChooseLockPattern;
import com.quaronia.launcher.locker.UnlockPatternActivity;
import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The common, security, desktop screen management and drawer sorting screens, row by row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static void click(PreferenceActivity activity, String key) {
        // performClick needs the screen that holds the preference, so the activity's root screen
        // is passed.
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the list dialog that the last click opened. */
    private static void pick(int item) {
        // The item is clicked in the latest alert dialog, so it must come right after the click
        // that opened that dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity) {
        // Each call takes the next queued intent off the shadow's list, so repeated calls walk
        // through the started activities and return null once the list is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void commonScreenRows() {
        CommonPrefActivity activity = Robolectric.setupActivity(CommonPrefActivity.class);
        click(activity, "pref_notification_toolbar");
        assertTrue(LauncherPrefs.isNotificationToolbarEnabled(activity));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals("com.quaronia.notificationtoolbar.NotificationToolbarService", service.getComponent().getClassName());
        // Turning the toolbar on starts its service with operation 8; turning it off again, below,
        // sends 9.
        assertEquals(8, service.getIntExtra("extra_tools_notify_operation", -1));
        click(activity, "pref_notification_toolbar");
        assertEquals(9, shadowOf(activity).getNextStartedService().getIntExtra("extra_tools_notify_operation", -1));

        // The toolbar's own switch turns it on; the open screen follows.
        LauncherPrefs.setToolbarEnabled(activity, true);
        // This broadcast announces a change made outside the screen, and idling delivers it so the
        // open checkbox can follow the stored value.
        activity.sendBroadcast(new Intent("com.kk.launcher.ACTION_NOTIFICATION_TOOLBAR_ENABLE_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.notificationToolbarPref.isChecked());

        click(activity, "pref_lock_hidden_apps");
        assertTrue(LauncherPrefs.isHiddenAppsLocked(activity));

        click(activity, "pref_common_security_and_privacy");
        // With no pattern stored, the security screen opens at once.
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // With a pattern set, security opens only after the unlock screen returns OK.
        LauncherPrefs.setLockPattern(activity, "0124");
        click(activity, "pref_common_security_and_privacy");
        ShadowActivity.IntentForResult unlock = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.intent.getComponent().getClassName());
        // With a pattern stored, the unlock screen is started for result with request code 1102
        // instead.
        assertEquals(1102, unlock.requestCode);
        // The queue is emptied so the null check below sees only what the cancelled result starts.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(unlock.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, nextStarted(activity));
        shadowOf(activity).receiveResult(unlock.intent, Activity.RESULT_OK, null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void securityScreenStoresPickedApps() {
        CommonSecurityAndPrivacyPrefActivity activity = Robolectric.setupActivity(CommonSecurityAndPrivacyPrefActivity.class);
        click(activity, "pref_common_set_pattern");
        assertEquals(ChooseLockPattern.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Locked apps are stored as flattened component names, each followed by ';', so "a/.A;"
        // reaches the picker as a one-item list.
        LauncherPrefs.setLockedApps(activity, "a/.A;");
        click(activity, "pref_common_select_application");
        Intent picker = nextStarted(activity);
        assertEquals(ChoseAppsActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(Arrays.asList("a/.A"), picker.getStringArrayListExtra("intent_key_apps"));
        Intent result = new Intent().putStringArrayListExtra("intent_key_apps", new ArrayList<String>(Arrays.asList("a/.A", "b/.B")));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        // The two returned names are written back in the same format, each ending in ';'.
        assertEquals("a/.A;b/.B;", LauncherPrefs.getLockedApps(activity));

        click(activity, "pref_common_set_hidden_apps_for_guest_mode");
        // The guest-mode row opens a picker too, and its OK result is stored as guest hidden apps
        // in the same format.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, result);
        assertEquals("a/.A;b/.B;", LauncherPrefs.getGuestHiddenApps(activity));
    }

    @Test
    public void desktopScreenManagementRows() {
        DesktopScreenManagementPrefActivity activity = Robolectric.setupActivity(DesktopScreenManagementPrefActivity.class);
        LauncherPrefs.setDesktopOptionEnabled(activity, true);
        click(activity, "pref_desktop_screen_lock");
        // The desktop option was just set to true, so reading false here, even with a default of
        // true, shows the lock row stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_desktop_option_enabled", true));
        click(activity, "pref_desktop_screen_manager");
        Intent home = nextStarted(activity);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The screen-manager row starts HOME with the flag to show the screen manager, then
        // finishes this screen.
        assertTrue(home.getBooleanExtra("extra_show_screen_manager", false));
        assertTrue(activity.isFinishing());
    }

    /** Makes two launchable apps known to the package manager. */
    private static void installApps() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String name : new String[] {"a/.A", "b/.B"}) {
            ComponentName component = ComponentName.unflattenFromString(name);
            // "a/.A" unflattens to package a and class a.A, which is why the stored sort order
            // later reads "a/a.A".
            pm.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            // The MAIN and LAUNCHER filter makes each activity show up in queries for launchable
            // apps.
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    @Test
    public void drawerSortingModesAndDragSort() throws Exception {
        DrawerSortingPrefActivity activity = Robolectric.setupActivity(DrawerSortingPrefActivity.class);
        click(activity, "pref_drawer_sort_mode");
        pick(1);
        assertEquals(1, LauncherPrefs.getAppsSortMode(activity));
        // Mode 1 turns off the manual-sort row.
        assertFalse(activity.manualSortPref.isEnabled());
        // Custom order opens the drag-sort screen and leaves the mode to it.
        click(activity, "pref_drawer_sort_mode");
        // Item 3, the custom order, only opens the drag-sort screen, so the stored mode stays 1
        // until that screen saves.
        pick(3);
        assertEquals(DraggableGridViewPagerTestActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(1, LauncherPrefs.getAppsSortMode(activity));

        click(activity, "pref_drawer_slide_orientation");
        pick(1);
        assertEquals(activity.getResources().getStringArray(com.quaronia.launcher.R.array.pref_drawer_slide_orientation_entries)[1],
                activity.findPreference("pref_drawer_slide_orientation").getSummary());

        installApps();
        DraggableGridViewPagerTestActivity sorter = Robolectric.setupActivity(DraggableGridViewPagerTestActivity.class);
        GridView grid = (GridView) ((ViewGroup) sorter.findViewById(android.R.id.content)).getChildAt(0);
        // A long press on the first cell starts a drag of app a.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View target = grid.getChildAt(1);
        // Releasing 2 px inside the second cell's top-left corner drops a onto b's place, so the
        // saved order becomes b then a, and the mode becomes 3.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, target.getLeft() + 2, target.getTop() + 2, 0));
        assertEquals("b/b.B;a/a.A;", LauncherPrefs.getAppsSortOrder(sorter));
        assertEquals(3, LauncherPrefs.getAppsSortMode(sorter));
        // A fresh sorting screen reads back the mode that the drag-sort screen saved.
        assertEquals(3, Robolectric.setupActivity(DrawerSortingPrefActivity.class).sortingMode);

        // The picker returns the ticked apps; the excluded package is not offered.
        Intent pick = new Intent().putStringArrayListExtra("intent_key_apps", new ArrayList<String>(Arrays.asList("a/a.A")))
                .putExtra("intent_key_excluded_packages", "b;");
        ChoseAppsActivity picker = Robolectric.buildActivity(ChoseAppsActivity.class, pick).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(0);
        assertEquals(1, list.getCount());
        assertTrue(list.isItemChecked(0));
        list.setItemChecked(0, false);
        // The layout's second child confirms; with the only row unticked, the result is an empty
        // list.
        layout.getChildAt(1).performClick();
        assertEquals(new ArrayList<String>(), shadowOf(picker).getResultIntent().getStringArrayListExtra("intent_key_apps"));
    }
}
