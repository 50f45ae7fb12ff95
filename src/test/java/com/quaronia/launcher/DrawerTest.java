/*
 * Robolectric tests that start the launcher with three installed apps of known labels and install
 * ages, open the drawer, and check what its pages show by rebuilding each list row through the
 * page's adapter. Helpers find the current page through launcher.appsView, turn its rows into
 * "section: titles" lines and find an app's icon view by title. Tests change preferences, call
 * refreshApps and run the main looper before asserting; preferences set before openDrawer apply
 * from the start.
 */
package com.quaronia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.TabWidget;
import android.widget.TextView;
import com.quaronia.launcher.drawergroup.AppGroupItem;
import com.quaronia.launcher.drawergroup.AppGroupStore;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPackageManager;

/** The app drawer's jobs: open it, start an app, its menu, the group editor, its settings, the list page, its folders. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
  /**
   * A third app with a non-Latin label; the asserts expect it filed under section D, between Clock
   * and Notes.
   */
  private static final ComponentName MAPS = new ComponentName("org.example.maps", "org.example.maps.Maps");
  /**
   * Milliseconds in a day, 86,400,000; being a long it makes daysAgo * DAY a long, so Notes' 100
   * days, 8,640,000,000, does not overflow int.
   */
  private static final long DAY = 24 * 3600 * 1000L;
  /**
   * Set by openDrawer or by a test that starts the launcher itself; the helpers read its pages and
   * tabs.
   */
  private Launcher launcher;

  @Before
  public void setUp() throws Exception {
    // Ages of 0, 100 and 10 days put Clock, Notes and the third app in the Today, Earlier and This
    // month sections of sort mode 1.
    install(LauncherTest.CLOCK, "Clock", 0);
    install(LauncherTest.NOTES, "Notes", 100);
    install(MAPS, "\u5730\u56fe", 10);
  }

  /** Installs a launchable app with that label, first installed daysAgo days ago. */
  private static void install(ComponentName app, String label, int daysAgo) throws Exception {
    LauncherTest.install(app);
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    ShadowPackageManager shadow = shadowOf(pm);
    // Moves the package's first-install time back by whole days, the age that sort modes 1 and 2
    // group by.
    shadow.getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis() - daysAgo * DAY;
    ActivityInfo activity = pm.getActivityInfo(app, 0);
    // The label is set on the activity and the activity registered again, so the drawer shows this
    // title.
    activity.nonLocalizedLabel = label;
    shadow.addOrUpdateActivity(activity);
  }

  private void openDrawer() throws InterruptedException {
    launcher = LauncherTest.startLauncher();
    launcher.findViewById(R.id.all_apps_button).performClick();
    // Runs one second of the main looper so work the opening posts or delays has run; the first
    // test then finds the reveal at full alpha.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private PagedViewBase currentPage() {
    // The page shown is the appsView child at its current index, so tab clicks change what this
    // returns.
    return (PagedViewBase) launcher.appsView.getChildAt(launcher.appsView.getCurrentPageIndex());
  }

  /** The current list page as "section: titles" lines, through the views its adapter makes. */
  private List<String> sections() {
    ListAdapter adapter = ((AppsSectionedListView) currentPage()).getListView().getAdapter();
    List<String> lines = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Each row is built fresh from the adapter, so the lines do not depend on which rows the
      // ListView has laid out.
      ViewGroup row = (ViewGroup) adapter.getView(i, null, null);
      String line = ((android.widget.TextView) row.getChildAt(0)).getText().toString();
      for (int c = 1; c < row.getChildCount(); c++) {
        // Only children tagged with an AppInfo count as apps, so a folder row yields its header
        // alone, as in "#".
        if (row.getChildAt(c).getTag() instanceof AppInfo) {
          // The first app after the header gets ": " and the rest ", ": header C with Clock gives
          // "C: Clock".
          line += (c == 1 ? ": " : ", ") + ((AppInfo) row.getChildAt(c).getTag()).title;
        }
      }
      lines.add(line);
    }
    return lines;
  }

  private View icon(String title) {
    // Returns a view from a freshly built row, not the ListView's on-screen child, and null when
    // no app has that title.
    for (int i = 0; i < ((AppsSectionedListView) currentPage()).getListView().getAdapter().getCount(); i++) {
      ViewGroup row = (ViewGroup) ((AppsSectionedListView) currentPage()).getListView().getAdapter().getView(i, null, null);
      for (int c = 1; c < row.getChildCount(); c++) {
        if (row.getChildAt(c).getTag() instanceof AppInfo && title.equals(((AppInfo) row.getChildAt(c).getTag()).title)) {
          return row.getChildAt(c);
        }
      }
    }
    return null;
  }

  private TabWidget tabs() {
    return launcher.appsTabHost.getTabWidget();
  }

  @Test
  public void allAppsButtonOpensTheDrawerWithTheAppsAndTheGroupTabsAndBackClosesIt() throws Exception {
    // Each group is four ';'-separated fields; by the asserts, a third field of 1 shows the
    // group's tab and 0 hides it, as for Work.
    LauncherPrefs.setDrawerGroups(RuntimeEnvironment.getApplication(), "g1;Games;1;1;g2;Work;0;1;");
    openDrawer();
    assertTrue(Launcher.allAppsVisible);
    assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_reveal).getVisibility());
    assertEquals(1f, launcher.findViewById(R.id.apps_reveal).getAlpha(), 0f);
    assertEquals(View.INVISIBLE, launcher.contentView.getVisibility());
    assertEquals(Arrays.asList("C: Clock", "D: \u5730\u56fe", "N: Notes"), sections());
    // Three fixed tabs come first, so the two groups are tabs 3 and 4.
    assertEquals(5, tabs().getTabCount());
    assertEquals("Games", ((android.widget.TextView) tabs().getChildTabViewAt(3)).getText().toString());
    assertEquals(View.VISIBLE, tabs().getChildTabViewAt(3).getVisibility());
    assertEquals(View.GONE, tabs().getChildTabViewAt(4).getVisibility());
    launcher.onBackPressed();
    assertEquals(View.GONE, launcher.findViewById(R.id.apps_reveal).getVisibility());
    assertEquals(View.VISIBLE, launcher.contentView.getVisibility());
  }

  @Test
  public void tappingAnAppInTheDrawerStartsIt() throws Exception {
    openDrawer();
    icon("Notes").performClick();
    assertEquals(LauncherTest.NOTES, shadowOf(launcher).getNextStartedActivity().getComponent());
  }

  @Test
  public void menuSettingsItemAndTheLauncherSettingsRowOpenTheDrawerSettings() throws Exception {
    openDrawer();
    launcher.findViewById(R.id.apps_customize_pane).findViewById(R.id.menu_button).performClick();
    // The menu's third item opens the drawer settings.
    ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
    assertEquals(DrawerPrefActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
    settings.findPreference("pref_drawer_setting").performClick(settings.getPreferenceScreen());
    assertEquals(DrawerPrefActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void groupEditorSavesTheCheckedAppsAndTheGroupTabListsExactlyThem() throws Exception {
    launcher = LauncherTest.startLauncher();
    LauncherPrefs.setDrawerGroups(launcher, "g1;Games;0;1;");
    AppGroupStore.getInstance(launcher).addItem(new AppGroupItem("g1", MAPS.flattenToShortString()));
    Intent intent = new Intent(launcher, AppsDrawerGroupSelectAppsActivity.class).putExtra("extra_group_id", "g1")
        .putExtra("extra_group_name", "Games").putExtra("extra_group_is_keepapps", 1);
    AppsDrawerGroupSelectAppsActivity editor = Robolectric.buildActivity(AppsDrawerGroupSelectAppsActivity.class, intent).setup().get();
    // Polls up to 500 times 10 ms, about five seconds, for the editor's app list, idling the main
    // looper each round so results posted to it are applied.
    for (int i = 0; i < 500 && editor.appItems == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    ListAdapter rows = editor.appList.getAdapter();
    for (int i = 0; i < rows.getCount(); i++) {
      View row = rows.getView(i, null, editor.appList);
      // Clicking the Notes row checks it; the third app is already in g1 through the store.
      if ("Notes".contentEquals(((AppInfo) row.getTag()).title)) {
        row.performClick();
      }
    }
    editor.findViewById(R.id.done).performClick();
    assertTrue(editor.isFinishing());
    // Saving turns the third field from 0 to 1, so the Games tab then shows, listing the stored
    // app and the newly checked Notes.
    assertEquals("g1;Games;1;1;", LauncherPrefs.getDrawerGroups(launcher));
    launcher.findViewById(R.id.all_apps_button).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(View.VISIBLE, tabs().getChildTabViewAt(3).getVisibility());
    tabs().getChildTabViewAt(3).performClick();
    assertEquals(Arrays.asList("D: \u5730\u56fe", "N: Notes"), sections());
  }

  @Test
  public void gridSizeSettingIsStoredAndThePagesUseIt() throws Exception {
    DrawerPrefActivity settings = Robolectric.buildActivity(DrawerPrefActivity.class).setup().get();
    settings.findPreference("pref_drawer_grid_size").performClick(settings.getPreferenceScreen());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(4);
    ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(6);
    // Confirming stores 4 x 6 and sets the summary; idling runs posted work before the checks.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("4 x 6", settings.findPreference("pref_drawer_grid_size").getSummary().toString());
    assertTrue(Arrays.equals(new int[] { 4, 6 }, LauncherPrefs.getDrawerGridSize(settings, false)));
    openDrawer();
    ViewGroup row = (ViewGroup) ((AppsSectionedListView) currentPage()).getListView().getAdapter().getView(1, null, null);
    // A list row holds its header plus six app cells, the second picked number.
    assertEquals(1 + 6, row.getChildCount());
  }

  @Test
  public void listPageSectionsByLetterOrByInstallAgeAndLeavesHiddenAppsOut() throws Exception {
    openDrawer();
    assertEquals(Arrays.asList("C: Clock", "D: \u5730\u56fe", "N: Notes"), sections());
    // Mode "1" sections by install age, newest first; mode "2" gives the same sections oldest
    // first.
    android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("pref_drawer_sort_mode", "1").commit();
    launcher.appsView.refreshApps();
    assertEquals(Arrays.asList("Today: Clock", "This month: \u5730\u56fe", "Earlier: Notes"), sections());
    android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("pref_drawer_sort_mode", "2").commit();
    launcher.appsView.refreshApps();
    assertEquals(Arrays.asList("Earlier: Notes", "This month: \u5730\u56fe", "Today: Clock"), sections());
    // Hiding the package drops Notes and its Earlier section once the page is refreshed.
    LauncherPrefs.setHiddenApps(launcher, "org.example.notes;");
    launcher.appsView.refreshApps();
    assertEquals(Arrays.asList("This month: \u5730\u56fe", "Today: Clock"), sections());
  }

  /** Sort mode 3: the drag screen's order, then the apps it lacks by name, on list and grid pages alike. */
  @Test
  public void customOrderShowsTheStoredOrderThenTheOtherAppsByName() throws Exception {
    LauncherPrefs.setAppsSortOrder(RuntimeEnvironment.getApplication(), MAPS.flattenToString() + ";" + LauncherTest.NOTES.flattenToString() + ";");
    LauncherPrefs.setAppsSortMode(RuntimeEnvironment.getApplication(), 3);
    openDrawer();
    // Custom order gives one section with an empty header, hence the leading ": ", and Clock,
    // absent from the stored order, comes last.
    assertEquals(Arrays.asList(": \u5730\u56fe, Notes, Clock"), sections());
    // Style "1" makes the page a grid, which must keep the same order.
    android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("pref_drawer_style", "1").commit();
    launcher.appsView.refreshApps();
    ListAdapter grid = ((AppsListView) currentPage()).gridView.getAdapter();
    assertEquals(3, grid.getCount());
    assertEquals("\u5730\u56fe", ((AppInfo) grid.getItem(0)).title);
    assertEquals("Notes", ((AppInfo) grid.getItem(1)).title);
    assertEquals("Clock", ((AppInfo) grid.getItem(2)).title);
  }

  /** A list or grid page scrolled part way into its first row is not at its top, so a downward drag scrolls it back. */
  @Test
  public void aPageScrolledPartWayIntoItsFirstRowIsNotAtItsTop() throws Exception {
    // Sixty more apps make the list long enough to scroll.
    for (int i = 0; i < 60; i++) {
      install(new ComponentName("org.example.app" + i, "org.example.app" + i + ".Main"), "App " + i, 0);
    }
    openDrawer();
    AppsSectionedListView list = (AppsSectionedListView) currentPage();
    // Ten pixels stays inside the first row, yet the page must report it has left its top;
    // scrolling back restores it.
    list.getListView().scrollListBy(10);
    assertFalse(list.isAllowTopPull());
    list.getListView().scrollListBy(-10);
    assertTrue(list.isAllowTopPull());
    android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("pref_drawer_style", "1").commit();
    launcher.appsView.refreshApps();
    shadowOf(Looper.getMainLooper()).idle();
    AppsListView grid = (AppsListView) currentPage();
    grid.gridView.scrollListBy(10);
    assertFalse(grid.isAtTop());
    grid.gridView.scrollListBy(-10);
    assertTrue(grid.isAtTop());
  }

  /** A group that keeps no apps in Apps takes them off the APPS page; one that keeps them shows them on both. */
  @Test
  public void groupWithoutKeepAppsTakesItsAppsOffTheAppsPage() throws Exception {
    // A fourth field of 0 means the group keeps none of its apps on the APPS page; 1 keeps them
    // there as well.
    LauncherPrefs.setDrawerGroups(RuntimeEnvironment.getApplication(), "g1;Games;1;0;");
    AppGroupStore.getInstance(RuntimeEnvironment.getApplication()).addItem(new AppGroupItem("g1", MAPS.flattenToShortString()));
    openDrawer();
    assertEquals(Arrays.asList("C: Clock", "N: Notes"), sections());
    tabs().getChildTabViewAt(3).performClick();
    assertEquals(Arrays.asList("D: \u5730\u56fe"), sections());
    LauncherPrefs.setDrawerGroups(launcher, "g1;Games;1;1;");
    // Tab 0 is the APPS page; the refresh makes it read the changed group field.
    tabs().getChildTabViewAt(0).performClick();
    launcher.appsView.refreshApps();
    assertEquals(Arrays.asList("C: Clock", "D: \u5730\u56fe", "N: Notes"), sections());
  }

  /** Tapping a drawer folder opens the desktop's folder view with its apps; an app starts on a tap; Back closes the folder only. */
  @Test
  public void tappingADrawerFolderOpensItsAppsAndBackClosesIt() throws Exception {
    // Starts with no drawer folders so the sections hold only the folder this test adds.
    LauncherModel.drawerFolders.clear();
    openDrawer();
    // The broadcast carries the folder's title and the flattened components of its apps, Clock and
    // Notes.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.quaronia.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT")
        .putExtra("intent_key_title", "Tools").putStringArrayListExtra("intent_key_apps",
            new ArrayList<>(Arrays.asList(LauncherTest.CLOCK.flattenToString(), LauncherTest.NOTES.flattenToString()))));
    shadowOf(Looper.getMainLooper()).idle();
    // The folder takes its two apps out of their sections and shows as a row headed "#" with no
    // app-tagged children.
    assertEquals(Arrays.asList("#", "D: \u5730\u56fe"), sections());
    // Here the ListView's laid-out child is used, so the click reaches the folder icon on screen.
    ViewGroup row = (ViewGroup) ((AppsSectionedListView) currentPage()).getListView().getChildAt(0);
    FolderIcon folderIcon = (FolderIcon) row.getChildAt(1);
    folderIcon.performClick();
    Folder folder = (Folder) launcher.openPanel;
    // The folder opens in the desktop's drag layer, listing its apps in the broadcast's order.
    assertEquals(launcher.dragLayer, folder.getParent());
    ViewGroup content = (ViewGroup) folder.findViewById(R.id.folder_content);
    assertEquals(2, content.getChildCount());
    assertEquals("Clock", ((TextView) content.getChildAt(0)).getText().toString());
    assertEquals("Notes", ((TextView) content.getChildAt(1)).getText().toString());
    // The folder's apps are stored in the favorites table with the folder's id as their container.
    try (Cursor rows = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI, null, "container=? AND title IN ('Clock', 'Notes')",
        new String[] { String.valueOf(((FolderInfo) folderIcon.getTag()).id) }, null)) {
      assertEquals(2, rows.getCount()); // the next start names them too
    }
    content.getChildAt(1).performClick();
    assertEquals(LauncherTest.NOTES, shadowOf(launcher).getNextStartedActivity().getComponent());
    // Back closes the folder only: it leaves the drag layer, its icon shows again and the drawer
    // stays open.
    launcher.onBackPressed();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(null, folder.getParent());
    assertEquals(View.VISIBLE, folderIcon.getVisibility());
    assertTrue(Launcher.allAppsVisible);
  }
}
