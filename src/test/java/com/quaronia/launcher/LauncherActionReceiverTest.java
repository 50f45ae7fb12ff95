/*
 * Fires the launcher's broadcast actions, and the screens that send them, against a running
 * launcher, then checks its fields, preferences, started activities and favorites rows. setUp
 * installs two apps, empties the static drawer folder map and starts the launcher. send broadcasts
 * through the application and drains the main looper so the receivers run before each assertion.
 * Short action names are prefixed with the launcher's package to form the full action.
 */
package com.quaronia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronia.launcher.locker.UnlockPatternActivity;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.notificationtoolbar.NotificationToolbarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The launcher's broadcast actions, sent to the running launcher. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActionReceiverTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private Launcher launcher;

  @Before
  public void setUp() throws InterruptedException {
    LauncherTest.install(LauncherTest.CLOCK);
    LauncherTest.install(LauncherTest.NOTES);
    // drawerFolders is static; it is cleared so folders from earlier tests do not break the
    // single-folder count.
    LauncherModel.drawerFolders.clear();
    launcher = LauncherTest.startLauncher();
  }

  private void send(Intent intent) {
    app.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void send(String action) {
    send(new Intent("com.quaronia.launcher." + action));
  }

  /** The drawer settings' folder row: the picked apps become a drawer folder, row by row, out of the APPS page. */
  @Test
  public void folderPickerResultMakesADrawerFolderWithTheApps() {
    DrawerPrefActivity settings = Robolectric.buildActivity(DrawerPrefActivity.class).setup().get();
    // A pro row, off while unpaid: the test starts behind it, at the row's listener.
    new DrawerFoldersClickListener(settings).onPreferenceClick(settings.findPreference("pref_drawer_folders"));
    // The row's listener starts the app picker; that intent is replayed into a real
    // ChoseAppsActivity, and its result is fed back to the settings screen.
    Intent pick = shadowOf(settings).getNextStartedActivity();
    ChoseAppsActivity picker = Robolectric.buildActivity(ChoseAppsActivity.class, pick).setup().get();
    ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    // Positions 0 and 1 are checked, the clock and notes apps in the order the assertions below
    // expect.
    list.setItemChecked(0, true);
    list.setItemChecked(1, true);
    picker.finishWithCheckedApps();
    shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, LauncherModel.drawerFolders.size());
    AppGroupHolder folder = LauncherModel.drawerFolders.values().iterator().next();
    assertEquals(settings.getString(R.string.pref_drawer_folder_title), folder.title);
    assertEquals(LauncherTest.CLOCK, folder.contents.get(0).intent.getComponent());
    assertEquals(LauncherTest.NOTES, folder.contents.get(1).intent.getComponent());
    // Rows are ordered by cellX and then cellY, so the last one is the second app, at cellX 0 and
    // cellY 1.
    Cursor c = app.getContentResolver().query(FavoritesContract.CONTENT_URI, null, FavoritesColumns.CONTAINER + "=?",
        new String[] { String.valueOf(folder.id) }, FavoritesColumns.CELLX + "," + FavoritesColumns.CELLY);
    assertEquals(2, c.getCount());
    c.moveToLast();
    // Row 0, column 1: the folder's place is row first (cellX), then column.
    assertEquals(0, c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.CELLX)));
    assertEquals(1, c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.CELLY)));
    c.close();
    // Both installed apps moved into the folder, so the drawer's plain app list ends up empty.
    assertTrue(launcher.appsView.apps.isEmpty());
    // The app list opened at once, while the rows reload, shows the folder with its apps.
    launcher.findViewById(R.id.all_apps_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, drawerFolderOnAppsPage().contents.size());
    // After a restart the model reads the folder and its apps back into the drawer.
    ModelLoadResult loaded = new ModelLoadResult();
    // A fresh ModelLoadResult filled by load reads the folder back under the same id.
    launcher.getModel().load(app, loaded);
    assertEquals(2, loaded.folders.get(folder.id).contents.size());
  }

  private AppGroupHolder drawerFolderOnAppsPage() {
    ListAdapter rows = ((AppsSectionedListView) launcher.appsView.getChildAt(0)).getListView().getAdapter();
    for (int i = 0; i < rows.getCount(); i++) {
      // Builds each row's view from the adapter, not only the attached ones, and returns the first
      // AppGroupHolder tag found, or null if there is none.
      ViewGroup row = (ViewGroup) rows.getView(i, null, null);
      for (int c = 0; c < row.getChildCount(); c++) {
        if (row.getChildAt(c).getTag() instanceof AppGroupHolder) {
          return (AppGroupHolder) row.getChildAt(c).getTag();
        }
      }
    }
    return null;
  }

  @Test
  public void applyThemeStoresItsPackageAndName() {
    send(new Intent("com.quaronia.launcher.ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", "org.example.theme")
        .putExtra("EXTRA_THEME_NAME", "Ocean"));
    // The package and name land in the default shared preferences under the keys theme_package and
    // theme_name.
    assertEquals("org.example.theme", PreferenceManager.getDefaultSharedPreferences(app).getString("theme_package", null));
    assertEquals("Ocean", PreferenceManager.getDefaultSharedPreferences(app).getString("theme_name", null));
  }

  @Test
  public void kidZoneStartAndFinishToggleIt() {
    send("ACTION_KIDZONE_ACTIVITY");
    assertTrue(launcher.inKidZone);
    send("ACTION_KIDZONE_FINISH");
    assertFalse(launcher.inKidZone);
  }

  /** Without a password guest mode turns on at once, hiding the guests' hidden apps; with one, after the unlock screen. */
  @Test
  public void guestUnlockTurnsGuestModeOnDirectlyOrAfterTheUnlockScreen() {
    // The hidden list is flattened components, each ending in ';'; hiding Notes leaves one of the
    // two apps.
    LauncherPrefs.setGuestHiddenApps(app, LauncherTest.NOTES.flattenToString() + ";");
    send("ACTION_UNLOCK_GUEST_MODE");
    assertTrue(launcher.guestMode);
    assertEquals(1, launcher.appsView.apps.size());

    launcher.guestMode = false;
    // With a lock pattern stored, the unlock screen must come first. Other activities may have
    // started for result earlier, so the loop skips to it; if it never appears, the loop throws.
    LauncherPrefs.setLockPattern(app, "0123");
    send("ACTION_UNLOCK_GUEST_MODE");
    assertFalse(launcher.guestMode);
    ShadowActivity.IntentForResult unlock = shadowOf(launcher).getNextStartedActivityForResult();
    while (!UnlockPatternActivity.class.getName().equals(unlock.intent.getComponent().getClassName())) {
      unlock = shadowOf(launcher).getNextStartedActivityForResult();
    }
    assertEquals(1106, unlock.requestCode);
    // The OK result for request 1106 is what turns guest mode on.
    shadowOf(launcher).receiveResult(unlock.intent, Activity.RESULT_OK, null);
    assertTrue(launcher.guestMode);
  }

  /** The toolbar's all-apps button opens the running launcher's drawer. */
  @Test
  public void toolbarAllAppsOpensTheDrawer() {
    // The service is created and given one start command carrying operation 5. The static
    // allAppsVisible flag is read after the main looper drains.
    Robolectric.buildService(NotificationToolbarService.class,
        new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR").setClass(app, NotificationToolbarService.class)
            .putExtra("extra_tools_notify_operation", 5)).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(Launcher.allAppsVisible);
  }

  @Test
  public void teachingViewShowsItsTextAndATapTakesItAway() {
    send("ACTION_SHOW_TEACHING_VIEW");
    // The teaching view is added as the drag layer's last child; a tap detaches it.
    TextView teaching = (TextView) launcher.dragLayer.getChildAt(launcher.dragLayer.getChildCount() - 1);
    assertEquals(launcher.getString(R.string.teaching_text), teaching.getText().toString());
    teaching.performClick();
    assertFalse(teaching.isAttachedToWindow());
  }
}
