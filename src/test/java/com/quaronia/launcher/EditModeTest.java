/*
 * Drives the launcher's edit mode, the live wallpaper picker and the desktop screenshot under
 * Robolectric, then checks views, preferences, started intents and written files. Most tests start
 * the launcher through the LauncherTest helpers and open edit mode the way a user does. showTab
 * then switches the tab host by touch, and waitForItem polls a grid until its adapter has content.
 * Loading and transitions post work to the paused main looper, so each step runs that looper
 * forward before it asserts. Tests read the static Launcher.workspace only after their own
 * launcher has started.
 */
package com.quaronia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.loscreenshot.HidenActivity;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Edit mode (tabs, home page), the live wallpaper list and the desktop screenshot. */
@RunWith(RobolectricTestRunner.class)
public class EditModeTest {
  /**
   * The Robolectric application, the source of the package manager, content resolver, app widget
   * manager and the record of sent broadcasts used below.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Advances the paused main looper by 500 ms of simulated time, so tasks and animations due in
   * that window run; no real time passes.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  /**
   * Clicks the menu button and then its first layout entry, then idles so the panel is shown
   * before the caller looks at it. Apps, providers and rows must be set up before calling, because
   * the launcher starts here.
   */
  private static Launcher enterEditMode() throws InterruptedException {
    Launcher launcher = LauncherTest.startLauncher();
    launcher.findViewById(R.id.menu_button).performClick();
    launcher.findViewById(R.id.menu_app_layout1).performClick();
    idle();
    return launcher;
  }

  /** Touches the tab as the user does and gives the content the pane shows. */
  private static View showTab(Launcher launcher, int index) {
    EditModeTabHost host = (EditModeTabHost) launcher.findViewById(R.id.edit_mode_panel);
    // A lone ACTION_DOWN at (1,1) is sent with no matching UP; the assertion below requires that
    // this switches the current tab.
    host.getTabWidget().getChildAt(index).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    idle();
    assertEquals(index, host.getCurrentTab());
    // The paged view's first child is the content of the current tab, and each caller casts it to
    // that tab's view type.
    return host.pagedView.getChildAt(0);
  }

  /**
   * Polls up to 500 times, sleeping 10 ms of real time and then draining the main looper, so
   * results posted from background loading land (about 5 s at most). It returns item 0 even if the
   * grid stayed empty, leaving failure to the caller, and the cast to T is unchecked.
   */
  private static <T> T waitForItem(GridView grid) throws InterruptedException {
    for (int i = 0; i < 500 && grid.getAdapter().getCount() == 0; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return (T) grid.getAdapter().getItem(0);
  }

  @Test
  public void editModeShowsEachTabsContentAndBackLeavesIt() throws InterruptedException {
    LauncherTest.install(LauncherTest.CLOCK);
    AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
    widget.provider = new ComponentName("org.example.clock", "org.example.clock.ClockWidget");
    widget.providerInfo = new ActivityInfo();
    widget.providerInfo.applicationInfo = new ApplicationInfo();
    widget.providerInfo.nonLocalizedLabel = "Clock widget";
    // The provider shares the clock app's package and is registered before edit mode opens, so the
    // widgets tab has exactly this entry to show.
    shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(widget);
    Launcher launcher = enterEditMode();
    View panel = launcher.findViewById(R.id.edit_mode_panel);
    // The launcher state is 2 while edit mode is shown and goes back to 0 after back, as the last
    // checks show.
    assertEquals(2, launcher.state);
    assertEquals(View.VISIBLE, panel.getVisibility());
    assertEquals(1f, launcher.findViewById(R.id.tabs_container).getAlpha(), 0f);
    assertTrue(((EditModeTabHost) panel).pagedView.getChildAt(0) instanceof EditModeSettingLayoutView);

    // Tab order as checked: 0 layout settings, 1 apps, 2 widgets, 3 wallpapers. The widgets tab
    // yields the very provider registered above, and the test ends on tab 0 again.
    assertEquals(LauncherTest.CLOCK, ((AppInfo) waitForItem((GridView) showTab(launcher, 1))).componentName);
    assertEquals(widget, waitForItem((GridView) showTab(launcher, 2)));
    assertTrue(((GridView) showTab(launcher, 3)).getAdapter() instanceof WallpaperAdapter);
    assertTrue(showTab(launcher, 0) instanceof EditModeSettingLayoutView);

    launcher.onBackPressed();
    assertEquals(0, launcher.state);
    assertEquals(View.GONE, panel.getVisibility());
  }

  @Test
  public void twoQuickTapsOnTheAppsTabPutTheAppsOnTwoCells() throws InterruptedException {
    LauncherTest.install(LauncherTest.CLOCK);
    LauncherTest.install(LauncherTest.NOTES);
    Launcher launcher = enterEditMode();
    GridView apps = (GridView) showTab(launcher, 1);
    waitForItem(apps);
    // Positions 0 and 1 are clicked back to back with no looper run in between, so the second add
    // starts before the first one's reload. Each tap must still claim its own cell, here (0,0) and
    // (1,0).
    apps.performItemClick(null, 0, 0);
    apps.performItemClick(null, 1, 1);
    LauncherTest.waitForModel(launcher);
    CellLayout page = Launcher.workspace.getCurrentCellLayout();
    assertNotEquals(((AppShortcutInfo) page.getChildAt(0, 0).getTag()).component,
        ((AppShortcutInfo) page.getChildAt(1, 0).getTag()).component);
  }

  @Test
  public void aPagesHomeButtonMakesItTheHomePageThatHomeReturnsTo() throws InterruptedException {
    // Screen ids 7 and 3 get ranks 0 and 1. pageLayouts is keyed by screen id, while the stored
    // home page is the position, 1, not the id 3.
    LauncherTest.addScreen(app.getContentResolver(), 7, 0);
    LauncherTest.addScreen(app.getContentResolver(), 3, 1);
    Launcher launcher = enterEditMode();
    Launcher.workspace.setCurrentPage(1);
    CellLayout first = Launcher.workspace.pageLayouts.get(7L);
    CellLayout second = Launcher.workspace.pageLayouts.get(3L);
    // Before any click the first page holds the home mark.
    assertTrue(first.findViewById(R.id.home_button).isSelected());
    second.findViewById(R.id.home_button).performClick();
    assertEquals(1, LauncherPrefs.getHomePage(launcher));
    assertEquals(View.VISIBLE, second.findViewById(R.id.home_label).getVisibility());
    assertEquals(View.GONE, first.findViewById(R.id.home_label).getVisibility());
    assertTrue(!first.findViewById(R.id.home_button).isSelected());
    // The launcher moves to page 0 first, so the final check shows that the HOME intent moved it
    // to the stored home page rather than leaving it in place.
    Launcher.workspace.setCurrentPage(0);
    launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    idle();
    assertEquals(1, Launcher.workspace.getCurrentPage());
  }

  @Test
  @Config(shadows = WallpaperInfoShadow.class)
  public void thePickerListsAnInstalledLiveWallpaperAndChoosingItSetsIt() throws InterruptedException {
    ComponentName waves = new ComponentName("org.example.waves", "org.example.waves.WavesService");
    org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
    // A service labelled Waves is registered with the live wallpaper service action, which is how
    // live wallpapers declare themselves.
    pm.addServiceIfNotPresent(waves).nonLocalizedLabel = "Waves";
    pm.addIntentFilterForService(waves, new IntentFilter(WallpaperService.SERVICE_INTERFACE));
    // The manifest must resolve ACTION_SET_WALLPAPER to the launcher's own picker activity.
    assertEquals(WallpaperPickerActivity.class.getName(), app.getPackageManager()
        .resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0).activityInfo.name);

    WallpaperPickerActivity picker = Robolectric.setupActivity(WallpaperPickerActivity.class);
    // The grid is the first child of the first child of the content frame; this breaks if the
    // picker's layout nests differently.
    GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    LiveWallpaperInfo wallpaper = waitForItem(grid);
    // Exactly one entry, since Waves is the only live wallpaper installed.
    assertEquals(1, grid.getAdapter().getCount());
    assertEquals("Waves", wallpaper.info.loadLabel(app.getPackageManager()).toString());
    grid.performItemClick(null, 0, 0);
    // Choosing the entry does not set the wallpaper directly. It starts the system's
    // change-live-wallpaper screen with the chosen component as the extra.
    Intent set = shadowOf(picker).getNextStartedActivity();
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
    assertEquals(waves, set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aOnePageDesktopScreenshotIsSavedAsAPngAndTheProgressDismissed() throws Exception {
    Launcher launcher = LauncherTest.startLauncher();
    // A single page means the screenshot is expected to produce exactly one file.
    assertEquals(1, Launcher.workspace.getPageCount());
    launcher.takeScreenshot();
    idle();
    assertEquals(HidenActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    // Files are looked for in the Screenshots folder under the public Pictures directory.
    File[] shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").listFiles();
    assertEquals(1, shots.length);
    // ISO-8859-1 maps each byte to the char with the same value, so these four bytes compare
    // directly with the first four bytes of the PNG signature.
    byte[] head = new byte[4];
    try (FileInputStream in = new FileInputStream(shots[0])) {
      in.read(head);
    }
    assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
    boolean dismissed = false;
    // Any broadcast with the dismiss action passes, wherever it falls in the list.
    for (Intent sent : shadowOf(app).getBroadcastIntents()) {
      dismissed |= "com.quaronia.launcher.util.ACTION_PROGRESSBAR_DISMISS".equals(sent.getAction());
    }
    assertTrue(dismissed);
  }
}
