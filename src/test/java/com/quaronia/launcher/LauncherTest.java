/*
 * Robolectric tests of the home screen activity. Setup installs two launchable apps and writes two
 * workspace screen rows (id 7 with rank 0, id 3 with rank 1) and two desktop favorites on screen 3
 * through the content resolver. It then starts the launcher and waits for its model to be bound.
 * Tests reach the pages through the static Launcher.workspace field and check started intents,
 * stored prefs and view state, idling the main looper after each action so that posted work runs.
 * Helpers build taps, swipes and multi-finger touches on the workspace out of synthetic
 * MotionEvents.
 */
package com.quaronia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import com.quaronia.launcher.locker.LockPatternTest;
import com.quaronia.launcher.locker.UnlockPatternActivity;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.setting.pref.GestureAndButtonsPrefActivity;
import com.quaronia.notificationtoolbar.NotificationToolbarService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The home screen's jobs: start and show the desktop, open apps, menu, button bar, search, pages. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
  /**
   * Package-private so that other tests in this package can install and place the same apps.
   */
  static final ComponentName CLOCK = new ComponentName("org.example.clock", "org.example.clock.Clock");
  static final ComponentName NOTES = new ComponentName("org.example.notes", "org.example.notes.Notes");

  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
  private Launcher launcher;

  /** Installs the component as a launchable app. */
  static void install(ComponentName component) {
    // Besides adding the activity, the MAIN/LAUNCHER filter makes it match a query for launchable
    // apps.
    org.robolectric.shadows.ShadowPackageManager pm =
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    pm.addActivityIfNotPresent(component);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    pm.addIntentFilterForActivity(component, filter);
  }

  /**
   * Inserts one app shortcut on the desktop; the intent is stored as a URI string with an explicit
   * component, and screen is a screen id, not a page index.
   */
  static void addFavorite(ContentResolver resolver, ComponentName app, String title, long screen, int cellX, int cellY) {
    ContentValues row = new ContentValues();
    row.put(FavoritesColumns.TITLE, title);
    row.put(FavoritesColumns.INTENT,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(app).toUri(0));
    row.put(FavoritesColumns.CONTAINER, FavoritesColumns.CONTAINER_DESKTOP);
    row.put(FavoritesColumns.SCREEN, screen);
    row.put(FavoritesColumns.CELLX, cellX);
    row.put(FavoritesColumns.CELLY, cellY);
    row.put(FavoritesColumns.ITEM_TYPE, FavoritesColumns.ITEM_TYPE_APPLICATION);
    resolver.insert(FavoritesContract.CONTENT_URI, row);
  }

  /**
   * The id is set explicitly so favorites can refer to it; rank orders the pages, so id 7 with
   * rank 0 becomes the first page.
   */
  static void addScreen(ContentResolver resolver, long id, int rank) {
    ContentValues row = new ContentValues();
    row.put(LauncherColumns._ID, id);
    row.put(WorkspaceScreensContract.SCREEN_RANK, rank);
    resolver.insert(WorkspaceScreensContract.CONTENT_URI, row);
  }

  /** Starts the launcher as the host does for HOME and waits until its model is bound. */
  static Launcher startLauncher() throws InterruptedException {
    // The HOME category makes the start look like the host's home intent.
    return waitForModel(Robolectric.buildActivity(Launcher.class,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get());
  }

  /** Runs the main thread until the loads asked for (also by row changes) are bound. */
  static Launcher waitForModel(Launcher launcher) throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    // Sleeping between idles gives work outside the main thread time to post its results; after
    // 500 rounds of 10 ms, about five seconds, the loop stops and the assertion fails.
    for (int i = 0; i < 500 && launcher.loading; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertFalse("model bound", launcher.loading);
    return launcher;
  }

  @Before
  public void setUp() throws InterruptedException {
    install(CLOCK);
    install(NOTES);
    // Screen 7 holds no favorites, so the first page stays empty and both apps sit on the second
    // page (id 3).
    addScreen(resolver, 7, 0);
    addScreen(resolver, 3, 1);
    addFavorite(resolver, CLOCK, "Clock", 3, 0, 0);
    addFavorite(resolver, NOTES, "Notes", 3, 2, 1);
    launcher = startLauncher();
  }

  private View find(int id) {
    return launcher.findViewById(id);
  }

  private BubbleTextView iconAt(long screen, int cellX, int cellY) {
    // Pages are keyed by screen id, not by page index.
    CellLayout page = Launcher.workspace.pageLayouts.get(screen);
    for (int i = 0; i < page.getChildCount(); i++) {
      View child = page.getChildAt(i);
      // Only children placed on a cell carry CellLayout.LayoutParams; other children are skipped.
      if (child.getLayoutParams() instanceof CellLayout.LayoutParams) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        if (lp.cellX == cellX && lp.cellY == cellY) {
          return (BubbleTextView) child;
        }
      }
    }
    // Null when no child occupies the cell, which the removal test relies on.
    return null;
  }

  private Intent nextStarted() {
    // Each call takes one intent off the queue and returns null once the queue is empty.
    return shadowOf(launcher).getNextStartedActivity();
  }

  @Test
  public void startShowsTheDesktopItemsAtTheirCells() {
    assertEquals(View.VISIBLE, Launcher.workspace.getVisibility());
    // Pages follow rank, not id: 7 comes before 3.
    assertEquals(Arrays.asList(7L, 3L), Launcher.workspace.pageIds);
    assertEquals("Clock", iconAt(3, 0, 0).getText().toString());
    assertEquals("Notes", iconAt(3, 2, 1).getText().toString());
    // The drawer lists both installed apps.
    assertEquals(2, launcher.getModel().appsList.items.size());
  }

  @Test
  public void tappingAnIconStartsItsApp() {
    iconAt(3, 2, 1).performClick();
    assertEquals(NOTES, nextStarted().getComponent());
    iconAt(3, 2, 1).performClick();
    // counted for the daily stats: two launches of one app
    assertEquals(2, LauncherPrefs.getOpenAppTimes(launcher));
    // Two launches of the same app count as one distinct app.
    assertEquals(1, LauncherPrefs.getOpenAppNumber(launcher));
  }

  /** With a pattern set, a locked app opens after the right pattern, not after Back; an app not locked opens at once. */
  @Test
  public void aLockedAppOpensOnlyAfterItsPattern() {
    // The stored pattern matches the cells 0, 1, 2 and 5 drawn in the loop below.
    LauncherPrefs.setLockPattern(launcher, "0125");
    // Locked apps are stored as flattened component names, each followed by ';'.
    LauncherPrefs.setLockedApps(launcher, CLOCK.flattenToString() + ";");
    // NOTES is not in the locked list, so it starts at once.
    iconAt(3, 2, 1).performClick();
    assertEquals(NOTES, nextStarted().getComponent());
    // The first round backs out of the unlock screen and the second draws the pattern; in both,
    // the tap first starts the unlock activity instead of the app.
    for (int code : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
      iconAt(3, 0, 0).performClick();
      Intent ask = nextStarted();
      assertEquals(UnlockPatternActivity.class.getName(), ask.getComponent().getClassName());
      Activity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, ask).setup().get();
      if (code == Activity.RESULT_OK) {
        LockPatternTest.draw(unlock, 0, 1, 2, 5);
      }
      // The unlock activity's result code is handed back as the launcher's activity result for
      // that request.
      shadowOf(launcher).receiveResult(ask, shadowOf(unlock).getResultCode(), null);
      Intent started = nextStarted();
      // After a cancel nothing is started, so the expected component is null; after RESULT_OK it
      // must be CLOCK.
      assertEquals(code == Activity.RESULT_OK ? CLOCK : null, started == null ? null : started.getComponent());
    }
  }

  @Test
  public void menuItemRunsItsAction() {
    // The menu panel opens on the key's up event.
    launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    assertEquals(View.VISIBLE, find(R.id.menu_panel).getVisibility());
    // The test expects this item to hide the panel and open the system settings.
    find(R.id.menu_app_layout7).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, find(R.id.menu_panel).getVisibility());
    assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
  }

  @Test
  public void barButtonRunsAfterTheClickDelay() {
    find(R.id.menu_button).performClick();
    // With the menu open, this item switches to the overview state, where the button bar shows.
    find(R.id.menu_app_layout6).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Launcher.STATE_OVERVIEW, launcher.state);
    assertEquals(View.VISIBLE, find(R.id.button_bar).getVisibility());
    find(R.id.wallpaper_button).performClick();
    // Nothing starts right after the click: the bar's action is posted with CLICK_DELAY, so the
    // looper is advanced by that delay.
    assertEquals(null, nextStarted());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.CLICK_DELAY));
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The wallpaper choice goes through a chooser that wraps an ACTION_SET_WALLPAPER intent.
    assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    find(R.id.lo_settings_button).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.CLICK_DELAY));
    assertEquals(LauncherSetting.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void searchShowsTheNoticeOnceThenStartsTheSearchApp() {
    // Installing the search app's component lets the search intent resolve.
    install(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity"));
    find(R.id.search_button).performClick();
    // The first tap shows a notice and starts nothing until the notice is accepted.
    AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(notice.isShowing());
    assertEquals(null, nextStarted());
    notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("com.google.android.googlequicksearchbox.GOOGLE_SEARCH", nextStarted().getAction());
    find(R.id.search_button).performClick();
    // The second tap shows no new dialog, since the latest one is still the first notice, and
    // starts the search at once.
    assertEquals(notice, ShadowDialog.getLatestDialog());
    assertEquals("com.google.android.googlequicksearchbox.GOOGLE_SEARCH", nextStarted().getAction());
  }

  @Test
  public void removingAPageRemovesItsScreenRow() {
    // In the screen manager, only the empty page (id 7) offers a remove button; page 3, which
    // holds the favorites, hides it.
    launcher.showScreenManager();
    CellLayout empty = Launcher.workspace.pageLayouts.get(7L);
    View remove = empty.findViewById(R.id.remove_screen_button);
    assertEquals(View.VISIBLE, remove.getVisibility());
    assertEquals(View.GONE, Launcher.workspace.pageLayouts.get(3L).findViewById(R.id.remove_screen_button).getVisibility());
    remove.performClick();
    // Removing the page also deletes its row from the provider, leaving only screen 3.
    assertEquals(Arrays.asList(3L), screenRows());
    assertEquals(1, Launcher.workspace.getChildCount());
  }

  @Test
  public void lockedDesktopScreensOfferNoPageRemovalAndNoItemDrag() {
    // commit() writes at once, so the lock is set before the screen manager opens.
    PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("pref_desktop_screen_lock", true).commit();
    launcher.showScreenManager();
    assertEquals(View.GONE, Launcher.workspace.pageLayouts.get(7L).findViewById(R.id.remove_screen_button).getVisibility());
    launcher.onBackPressed();
    // The child at cell (0, 0) of screen 3 is the Clock icon.
    View clock = Launcher.workspace.pageLayouts.get(3L).getChildAt(0, 0);
    // With the lock set, the long click is still consumed but starts no drag and leaves the icon
    // visible.
    assertTrue(clock.performLongClick());
    assertFalse(launcher.dragLayer.dragController.isDragging());
    assertEquals(View.VISIBLE, clock.getVisibility());
  }

  private List<Long> screenRows() {
    List<Long> ids = new ArrayList<>();
    // Rows come back in rank order, and column 0 is read as the screen id.
    try (Cursor c = resolver.query(WorkspaceScreensContract.CONTENT_URI, null, null, null, WorkspaceScreensContract.SCREEN_RANK)) {
      while (c.moveToNext()) {
        ids.add(c.getLong(0));
      }
    }
    return ids;
  }

  @Test
  public void aChangedDesktopReloadsAndAnItemOfAnUnlistedScreenGetsTheLastPage() throws InterruptedException {
    // Screen 9 has no row in the screen table; inserting the favorite triggers a reload, and its
    // page is appended after pages 7 and 3.
    addFavorite(resolver, CLOCK, "Clock 2", 9, 1, 3);
    waitForModel(launcher);
    assertEquals(Arrays.asList(7L, 3L, 9L), Launcher.workspace.pageIds);
    assertEquals("Clock 2", iconAt(9, 1, 3).getText().toString());
  }

  @Test
  public void previousPageStopsAtTheFirstPageAndHomeReturnsToIt() {
    // Starting from page 1, the first previous tap goes to page 0 and the second stays there.
    Launcher.workspace.setCurrentPage(1);
    find(R.id.previous_page).performClick();
    find(R.id.previous_page).performClick();
    assertEquals(0, Launcher.workspace.getCurrentPage());
    Launcher.workspace.setCurrentPage(1);
    find(R.id.menu_button).performClick();
    // A HOME intent to the running launcher closes the menu and returns to the first page.
    launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, find(R.id.menu_panel).getVisibility());
    assertEquals(0, Launcher.workspace.getCurrentPage());
    // This extra opens the screen manager, that is, the overview state.
    launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).putExtra("extra_show_screen_manager", true));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Launcher.STATE_OVERVIEW, launcher.state);
  }

  @Test
  public void aRemovedAppLeavesTheDesktopAndTheDrawerAndItsRowGoes() throws InterruptedException {
    // Removing the activity and the package and then broadcasting PACKAGE_REMOVED mirrors an
    // uninstall.
    shadowOf(launcher.getPackageManager()).removeActivity(NOTES);
    shadowOf(launcher.getPackageManager()).removePackage(NOTES.getPackageName());
    launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", NOTES.getPackageName(), null)));
    shadowOf(Looper.getMainLooper()).idle();
    // The icon leaves the desktop as soon as the broadcast is handled, before any reload.
    assertEquals(null, iconAt(3, 2, 1));
    assertEquals(1, LauncherPrefs.getUninstallAppNumber(launcher));
    // The favorite row and the drawer entry go only after the reload, so the test waits for the
    // model before it queries.
    waitForModel(launcher);
    try (Cursor c = resolver.query(FavoritesContract.CONTENT_URI, null, null, null, null)) {
      assertEquals(1, c.getCount());
    }
    assertEquals(1, launcher.getModel().appsList.items.size());
  }

  @Test
  public void theToolbarStartsWithTheLauncherWhenItIsOn() throws InterruptedException {
    // The launcher is started again so the toolbar setting is read during start.
    launcher.finish();
    LauncherPrefs.setToolbarEnabled(launcher, true);
    startLauncher();
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(NotificationToolbarService.class.getName(), service.getComponent().getClassName());
    assertEquals(8, service.getIntExtra("extra_tools_notify_operation", -1));
  }

  @Test
  public void configFetchesStartAfterTheFirstFrame() {
    // dispatchOnDraw stands for the first frame being drawn; running the looper for 500 ms then
    // lets the posted fetches start.
    launcher.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    List<String> services = new ArrayList<>();
    Intent service;
    // Drains the started-service queue in order; the test requires exactly these four services, in
    // this order.
    while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      services.add(service.getComponent().getShortClassName());
    }
    assertEquals(Arrays.asList(".theme.store.config.ThemeConfigService", ".theme.store.config.LockerThemeConfigService",
        ".theme.store.config.AppPicksConfigService", ".theme.store.config.WpaperConfigService"), services);
  }

  @Test
  public void screenOffClosesTheMenuAndOverviewAndClearsTheFlag() {
    // Both the stored flag and the in-memory flags[0] are set, so the test can check that screen
    // off clears each of them.
    LauncherPrefs.setFlagEnabled(launcher, true);
    launcher.flags[0] = true;
    // Overview and menu are both opened so the screen-off broadcast has something to close.
    launcher.showScreenManager();
    find(R.id.menu_button).performClick();
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    shadowOf(Looper.getMainLooper()).idle();
    // userPresent goes false on screen off and back to true on USER_PRESENT.
    assertFalse(launcher.userPresent);
    assertEquals(View.GONE, find(R.id.menu_panel).getVisibility());
    assertEquals(WorkspaceState.NORMAL, Launcher.workspace.state);
    assertFalse(LauncherPrefs.isFlagEnabled(launcher));
    assertFalse(launcher.flags[0]);
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(launcher.userPresent);
  }

  @Test
  public void dailyStatsStoreTheFirstDayThenReportAndResetOnTheNext() {
    // On start the launcher has stored today's day of the year as the stats day.
    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    assertEquals(today, LauncherPrefs.getStatsDay(launcher));
    LauncherPrefs.setOpenAppNumber(launcher, 5);
    // On the same day, running the stats task keeps the count.
    launcher.statsRunnable.run();
    assertEquals(5, LauncherPrefs.getOpenAppNumber(launcher));
    // Stores a different day so the next run sees a new day: today 150 gives 149, and today 1
    // gives 2 because day 0 does not exist.
    LauncherPrefs.setStatsDay(launcher, today == 1 ? 2 : today - 1);
    // On a new day the task logs the old count under the EventLogger tag, resets it to 0 and
    // stores today.
    launcher.statsRunnable.run();
    assertEquals(today, LauncherPrefs.getStatsDay(launcher));
    assertEquals(0, LauncherPrefs.getOpenAppNumber(launcher));
    boolean reported = false;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
      reported |= item.msg.equals("Research: openAppNumber: 5");
    }
    assertTrue(reported);
    // After running, the task has another run scheduled on the stats handler's looper.
    assertTrue(shadowOf(launcher.statsHandler.getLooper()).getNextScheduledTaskTime().toMillis() > 0);
  }

  private void doubleTapDesktop() {
    // All events share the down time t; the two taps land at the same point, 100 ms apart, each
    // held for 20 ms.
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < 2; i++) {
      Launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 160, 300, 0));
      Launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 20, MotionEvent.ACTION_UP, 160, 300, 0));
    }
  }

  @Test
  public void desktopDoubleTapTurnsTheScreenOffWhenSetElseRunsItsActionOrOpensTheGestureSettings() {
    // With no action stored, a double tap opens the gesture settings.
    doubleTapDesktop();
    assertEquals(GestureAndButtonsPrefActivity.class.getName(), nextStarted().getComponent().getClassName());
    // The test expects action 3 to open the launcher settings.
    setAction("pref_guesture_desktop_double_tap", 3);
    doubleTapDesktop();
    assertEquals(LauncherSetting.class.getName(), nextStarted().getComponent().getClassName());
    // With the turn-off option set, the double tap starts nothing and locks the keyguard instead.
    PreferenceManager.getDefaultSharedPreferences(launcher).edit()
        .putBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", true).commit();
    KeyguardManager keyguard = (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
    assertFalse(keyguard.isKeyguardLocked());
    doubleTapDesktop();
    assertEquals(null, nextStarted());
    assertTrue(keyguard.isKeyguardLocked());
  }

  private void setAction(String key, int action) {
    // Actions are stored as decimal strings, not as ints.
    PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString(key, String.valueOf(action)).commit();
  }

  /** Touches the desktop: each step is one event with the positions (x, y, ...) of its fingers. */
  private static void touch(int[] actions, float[]... positions) {
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < actions.length; i++) {
      // Each step holds x, y pairs, so the pointer count is half its length, and pointer ids equal
      // their index.
      int count = positions[i].length / 2;
      MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
      MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
      for (int p = 0; p < count; p++) {
        properties[p] = new MotionEvent.PointerProperties();
        properties[p].id = p;
        coords[p] = new MotionEvent.PointerCoords();
        coords[p].x = positions[i][2 * p];
        coords[p].y = positions[i][2 * p + 1];
      }
      // Step i is sent at t + i * 20 ms; the remaining obtain arguments set meta state, button
      // state, precision 1, device, edge flags, source and flags.
      Launcher.workspace.dispatchTouchEvent(
          MotionEvent.obtain(t, t + i * 20, actions[i], count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
  }

  private static void swipe(float fromX, float fromY, float toX, float toY) {
    // Down at the start, moves to the midpoint and the end, then up at the end: swipe(160, 100,
    // 162, 300) moves through (161, 200) and (162, 300).
    touch(new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP},
        new float[] {fromX, fromY}, new float[] {(fromX + toX) / 2, (fromY + toY) / 2}, new float[] {toX, toY},
        new float[] {toX, toY});
  }

  @Test
  public void swipeDownOnTheDesktopRunsItsStoredActionAndNoneDoesNothing() {
    // With no action stored, a downward swipe leaves the drawer hidden.
    swipe(160, 100, 162, 300);
    assertFalse(Launcher.allAppsVisible);
    setAction("pref_guesture_swipe_down", 1);
    // A right-to-left swipe turns to page 1 and is not taken as a swipe down.
    swipe(250, 200, 100, 210);
    assertEquals(1, Launcher.workspace.getCurrentPage());
    assertFalse(Launcher.allAppsVisible);
    // With action 1 stored, the downward swipe opens the app drawer.
    swipe(160, 100, 162, 300);
    assertTrue(Launcher.allAppsVisible);
  }

  @Test
  public void twoFingersRunThePinchAndRotateActions() {
    setAction("pref_guesture_pinch_in", 4);
    setAction("pref_guesture_two_fingers_rotate_cw", 3);
    // Putting index 1 into the action's pointer-index bits marks the second finger for pointer
    // down and pointer up.
    int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    int[] twoFingers = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
        MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, pointerUp, MotionEvent.ACTION_UP};
    // turning a quarter clockwise at a constant span
    touch(twoFingers, new float[] {100, 200}, new float[] {100, 200, 220, 200}, new float[] {120, 150, 200, 250},
        new float[] {160, 140, 160, 260}, new float[] {160, 140, 160, 260}, new float[] {160, 140});
    // The turn ran the rotate action, which opened the settings, while the workspace stayed in its
    // normal state.
    assertEquals(LauncherSetting.class.getName(), nextStarted().getComponent().getClassName());
    assertEquals(WorkspaceState.NORMAL, Launcher.workspace.state);
    // A pinch with no turn: the fingers close from 300 apart to 260 and then 200, which runs the
    // pinch-in action.
    touch(twoFingers, new float[] {10, 200}, new float[] {10, 200, 310, 200}, new float[] {30, 200, 290, 200},
        new float[] {60, 200, 260, 200}, new float[] {60, 200, 260, 200}, new float[] {60, 200});
    assertEquals(null, nextStarted());
    // The pinch-in action starts nothing and moves the launcher to state 2.
    assertEquals(2, launcher.state);
  }

  @Test
  public void holdingMenuRunsItsActionAndAPressTogglesTheMenu() {
    setAction("pref_guesture_long_press_menu_button", 4);
    KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
    launcher.dispatchKeyEvent(down);
    // A repeat with FLAG_LONG_PRESS 600 ms after the down marks the key as held, so the up that
    // follows runs the stored action and leaves the menu closed.
    launcher.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 600, 1, KeyEvent.FLAG_LONG_PRESS));
    launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    assertEquals(2, launcher.state);
    assertEquals(View.GONE, find(R.id.menu_panel).getVisibility());
    // A plain down and up toggles the menu open.
    launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    assertEquals(View.VISIBLE, find(R.id.menu_panel).getVisibility());
  }

  @Test
  public void homeOnTheHomePageTurnsTheScreenOffWhenSet() {
    PreferenceManager.getDefaultSharedPreferences(launcher).edit()
        .putBoolean("pref_guesture_home_button_to_turn_off_screen", true).commit();
    KeyguardManager keyguard = (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
    // the launcher's window in front has the focus
    ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(
        launcher.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
    // Idling delivers the focus change before any HOME intent arrives.
    shadowOf(Looper.getMainLooper()).idle();
    Launcher.workspace.setCurrentPage(1);
    // On page 1, HOME only returns to the first page and leaves the keyguard unlocked.
    launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(keyguard.isKeyguardLocked());
    // A second HOME while already on the first page locks the screen.
    launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    assertTrue(keyguard.isKeyguardLocked());
  }
}
