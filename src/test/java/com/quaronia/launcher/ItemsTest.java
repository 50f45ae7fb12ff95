/*
 * Exercises desktop items end to end, starting from Clock at cell (0,0) and Notes at (2,1) of page
 * 0. Gestures are raw touches dispatched into the drag layer: drag long-presses, moves and lifts,
 * and menu drops an item in place to open its item menu and click an entry by its text. Row
 * changes are written before the desktop reloads, so tests count favorites rows right after a
 * gesture and call reloaded() before they read views. RecordingHostShadow, set for the whole
 * class, replaces widget id deletion so freed ids can be checked.
 */
package com.quaronia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.quaronia.launcher.theme.store.config.ThemeConfigService;
import com.quaronia.lowidget.freestyle.FreeStyleSelectStyleActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Desktop items: the long-press menu, drag and drop, folders, widgets and the "new" marks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ItemsTest.RecordingHostShadow.class)
public class ItemsTest {
  /** Records the widget ids the host frees. */
  @Implements(AppWidgetHost.class)
  public static class RecordingHostShadow extends ShadowAppWidgetHost {
    /**
     * Static, so it persists across tests in the same JVM and is never cleared here; the only test
     * that reads it expects exactly [42].
     */
    static final List<Integer> deleted = new ArrayList<>();

    @Implementation
    protected void deleteAppWidgetId(int appWidgetId) {
      deleted.add(appWidgetId);
    }
  }

  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
  private Launcher launcher;

  /**
   * Rows are added before startLauncher so the first load shows them. The last three addFavorite
   * arguments are screen, cellX and cellY, which is why Notes is later found at (2,1).
   */
  @Before
  public void setUp() throws InterruptedException {
    LauncherTest.install(LauncherTest.CLOCK);
    LauncherTest.install(LauncherTest.NOTES);
    LauncherTest.addFavorite(resolver, LauncherTest.CLOCK, "Clock", 0, 0, 0);
    LauncherTest.addFavorite(resolver, LauncherTest.NOTES, "Notes", 0, 2, 1);
    launcher = LauncherTest.startLauncher();
  }

  /** Waits for the desktop to reload after a change of its rows. */
  private void reloaded() throws InterruptedException {
    LauncherTest.waitForModel(launcher);
  }

  private View viewAt(int cellX, int cellY) {
    // Always reads page 0 by its screen id, and gives null for an empty cell.
    return Launcher.workspace.pageLayouts.get(0L).getChildAt(cellX, cellY);
  }

  /** Where the cell of the page shown is in the drag layer. */
  private Rect cell(int cellX, int cellY) {
    // Assumes a 4 by 4 grid: one cell is a quarter of the workspace's width and height, and the
    // rect starts at scrollX so it covers the page shown. The rect is mapped into drag-layer
    // coordinates first and then shifted by whole cells. Example: a 400x600 workspace at (0,50)
    // with scroll 0 gives (0,0,100,150), then (0,50,100,200); cell (3,1) then shifts it by
    // (300,150) to (300,200,400,350).
    View page = Launcher.workspace;
    Rect rect = new Rect(page.getScrollX(), 0, page.getScrollX() + page.getWidth() / 4, page.getHeight() / 4);
    launcher.dragLayer.offsetDescendantRectToMyCoords(page, rect);
    rect.offset(cellX * rect.width(), cellY * rect.height());
    return rect;
  }

  private void touch(int action, Rect at) {
    // Each event is built at the rect's centre with down time equal to event time.
    long now = SystemClock.uptimeMillis();
    launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.centerX(), at.centerY(), 0));
  }

  /** Long-presses the item, drags it over the cell and lifts it there. */
  private void drag(View item, int cellX, int cellY) {
    // The long click starts the drag, so no ACTION_DOWN is sent; the MOVE and UP at the same
    // centre drop the item there. An item that is null makes this throw.
    assertTrue(item.performLongClick());
    touch(MotionEvent.ACTION_MOVE, cell(cellX, cellY));
    touch(MotionEvent.ACTION_UP, cell(cellX, cellY));
    // Runs the drop work the gesture posted.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Long-presses the item, lifts it in place and picks the menu entry. */
  private void menu(View item, String entry) {
    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) item.getLayoutParams();
    // Dropping the item on its own cell leaves it in place and opens its item menu. Entries are
    // TextViews matched by exact text, and a missing entry throws AssertionError.
    drag(item, lp.cellX, lp.cellY);
    ViewGroup menu = (ViewGroup) Launcher.workspace.itemMenu.getContentView();
    for (int i = 0; i < menu.getChildCount(); i++) {
      if (((TextView) menu.getChildAt(i)).getText().toString().equals(entry)) {
        menu.getChildAt(i).performClick();
        return;
      }
    }
    throw new AssertionError("no menu entry " + entry);
  }

  /** A row of an item of the type at the cell of page 0. */
  private static ContentValues desktopRow(int itemType, int cellX, int cellY) {
    // Puts the item on the desktop at screen 0; the caller adds the columns its type needs, such
    // as a widget id or title.
    ContentValues row = new ContentValues();
    row.put(FavoritesColumns.CONTAINER, FavoritesColumns.CONTAINER_DESKTOP);
    row.put(FavoritesColumns.SCREEN, 0);
    row.put(FavoritesColumns.CELLX, cellX);
    row.put(FavoritesColumns.CELLY, cellY);
    row.put(FavoritesColumns.ITEM_TYPE, itemType);
    return row;
  }

  private int rows(String selection, String... args) {
    // Counts favorites rows matching the selection; the cursor is closed by try-with-resources.
    try (Cursor c = resolver.query(FavoritesContract.CONTENT_URI, null, selection, args, null)) {
      return c.getCount();
    }
  }

  @Test
  public void menuActionsOfADesktopShortcut() throws InterruptedException {
    // App info opens the system details screen for the clock app's package.
    menu(viewAt(0, 0), "App info");
    Intent info = shadowOf(launcher).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
    assertEquals("package:org.example.clock", info.getDataString());

    menu(viewAt(0, 0), "Share");
    // Share starts a wrapper intent whose EXTRA_INTENT holds the send intent; its text is the
    // title, a colon and a store address built from the package name.
    Intent share = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("Clock: https://play.google.com/store/apps/details?id=org.example.clock",
        share.getStringExtra(Intent.EXTRA_TEXT));

    View clock = viewAt(0, 0);
    menu(clock, "Remove");
    // Removal detaches the view and deletes the row at once, before any reload. After the reload
    // (0,0) is empty and Notes is untouched.
    assertNull(clock.getParent());
    assertEquals(0, rows("title=?", "Clock"));
    reloaded();
    assertNull(viewAt(0, 0));
    assertEquals("Notes", ((TextView) viewAt(2, 1)).getText().toString());
  }

  @Test
  public void anAppDroppedFromTheDrawerIsSavedAtItsCell() throws InterruptedException {
    launcher.findViewById(R.id.all_apps_button).performClick();
    // One second of looper time lets the drawer open before its list rows are read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    ViewGroup list = ((AppsSectionedListView) launcher.appsView.getChildAt(0)).getListView();
    View notes = null;
    // Scans only the list rows currently laid out for the view tagged with Notes' AppInfo; if none
    // is found, notes stays null and drag throws.
    for (int i = 0; i < list.getChildCount(); i++) {
      ViewGroup row = (ViewGroup) list.getChildAt(i);
      for (int c = 0; c < row.getChildCount(); c++) {
        if (row.getChildAt(c).getTag() instanceof AppInfo
            && LauncherTest.NOTES.equals(((AppInfo) row.getChildAt(c).getTag()).componentName)) {
          notes = row.getChildAt(c);
        }
      }
    }
    drag(notes, 3, 2);
    // The intent column is matched with LIKE on the short flattened component, so any intent text
    // containing it counts.
    assertEquals(1, rows("cellX=3 AND cellY=2 AND screen=0 AND container=-100 AND intent LIKE ?", "%org.example.notes/.Notes%"));
    reloaded();
    assertEquals(LauncherTest.NOTES, ((AppShortcutInfo) viewAt(3, 2).getTag()).component);
  }

  @Test
  public void anIconDroppedOnAnotherMakesAFolderOfBothTheTargetFirst() throws InterruptedException {
    // Clock dropped onto Notes makes a folder in Notes' cell. The target comes first at folder
    // cell (0,0) and the dragged app second at (1,0), and Clock's old cell empties.
    drag(viewAt(0, 0), 2, 1);
    reloaded();
    FolderIcon icon = (FolderIcon) viewAt(2, 1);
    FolderInfo folder = (FolderInfo) icon.getTag();
    assertEquals("Notes", folder.contents.get(0).title.toString());
    assertEquals("Clock", folder.contents.get(1).title.toString());
    assertEquals(1, rows("container=? AND title='Notes' AND cellX=0 AND cellY=0", String.valueOf(folder.id)));
    assertEquals(1, rows("container=? AND title='Clock' AND cellX=1 AND cellY=0", String.valueOf(folder.id)));
    assertNull(viewAt(0, 0));
  }

  @Test
  public void anAppLongPressedInAnOpenFolderIsDraggedOutToADesktopCell() throws InterruptedException {
    // This time Notes onto Clock makes the folder at (0,0), and clicking it opens it. Child 1 of
    // the folder content is Notes, because the dragged app comes second.
    drag(viewAt(2, 1), 0, 0);
    reloaded();
    viewAt(0, 0).performClick();
    Folder folder = ((FolderIcon) viewAt(0, 0)).folder;
    drag(((ViewGroup) folder.findViewById(R.id.folder_content)).getChildAt(1), 3, 3);
    // Dragging out of the folder closes it, and the folder is left holding one app.
    assertNull(launcher.openPanel);
    assertEquals(1, rows("title='Notes' AND container=-100 AND screen=0 AND cellX=3 AND cellY=3"));
    reloaded();
    assertEquals(1, ((FolderInfo) viewAt(0, 0).getTag()).contents.size());
    assertEquals("Notes", ((TextView) viewAt(3, 3)).getText().toString());
  }

  @Test
  public void holdingADragAtAnEdgeTurnsThePageAndTheDropMovesTheRowThere() throws InterruptedException {
    // The row on screen 1 makes a second page exist to turn to.
    LauncherTest.addFavorite(resolver, LauncherTest.NOTES, "Notes 2", 1, 0, 0);
    reloaded();
    assertTrue(viewAt(0, 0).performLongClick());
    Rect edge = cell(3, 1);
    // A 2-pixel strip at the right edge of the last column; holding the drag there for a second of
    // looper time turns the page.
    edge.left = edge.right - 2;
    touch(MotionEvent.ACTION_MOVE, edge);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Launcher.workspace.computeScroll(); // the turn's scroll runs to its end, as drawing runs it
    assertEquals(1, Launcher.workspace.getCurrentPage());
    touch(MotionEvent.ACTION_MOVE, cell(1, 1));
    touch(MotionEvent.ACTION_UP, cell(1, 1));
    // The drop on page 1 rewrites Clock's row to screen 1 at (1,1).
    assertEquals(1, rows("title='Clock' AND screen=1 AND cellX=1 AND cellY=1"));
    // and back: held at the left edge of the second page, the drag turns to the first
    reloaded();
    assertTrue(Launcher.workspace.pageLayouts.get(1L).getChildAt(1, 1).performLongClick());
    // The mirror case: a strip at the left edge of column 0 turns back to page 0.
    edge = cell(0, 2);
    edge.right = edge.left + 2;
    touch(MotionEvent.ACTION_MOVE, edge);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Launcher.workspace.computeScroll();
    assertEquals(0, Launcher.workspace.getCurrentPage());
    touch(MotionEvent.ACTION_MOVE, cell(3, 3));
    touch(MotionEvent.ACTION_UP, cell(3, 3));
    assertEquals(1, rows("title='Clock' AND screen=0 AND cellX=3 AND cellY=3"));
  }

  @Test
  public void aDragOnTheSecondPageShownMovesTheRowThere() throws InterruptedException {
    LauncherTest.addFavorite(resolver, LauncherTest.NOTES, "Notes 2", 1, 0, 0);
    reloaded();
    // cell() starts from the workspace's scrollX, so after this switch the drop coordinates fall
    // on page 1.
    Launcher.workspace.setCurrentPage(1);
    drag(Launcher.workspace.pageLayouts.get(1L).getChildAt(0, 0), 2, 2);
    assertEquals(1, rows("title='Notes 2' AND screen=1 AND cellX=2 AND cellY=2"));
  }

  @Test
  public void aResizeGrowsOnlyIntoFreeCells() throws InterruptedException {
    // A type 5 row holding widget id 8087 at cell (0,1); no provider is registered for it.
    ContentValues row = desktopRow(5, 0, 1);
    row.put(FavoritesColumns.APPWIDGET_ID, 8087);
    resolver.insert(FavoritesContract.CONTENT_URI, row);
    reloaded();
    View frame = viewAt(0, 1);
    menu(frame, "Resize");
    shadowOf(Looper.getMainLooper()).idle();
    // Down inside the frame's cell and up near the bottom-right corner of cell (2,2) asks for
    // columns 0 to 2 and rows 1 to 2.
    touch(MotionEvent.ACTION_DOWN, cell(0, 1));
    Rect corner = cell(2, 2);
    corner.left = corner.right - 2;
    corner.top = corner.bottom - 2;
    touch(MotionEvent.ACTION_UP, corner);
    // three columns asked, the third holds Notes; two rows asked, both free
    assertEquals(1, rows("appWidgetId=8087 AND spanX=2 AND spanY=2"));
    // After the resize, the frame covers cell (1,2), while Notes keeps (2,1).
    assertSame(frame, viewAt(1, 2));
    assertEquals("Notes", ((TextView) viewAt(2, 1)).getText().toString());
  }

  @Test
  public void renamingAFolderSavesItsTitle() throws InterruptedException {
    // A type 2 row titled Folder at (3,3), opened below by a click.
    ContentValues row = desktopRow(2, 3, 3);
    row.put(FavoritesColumns.TITLE, "Folder");
    resolver.insert(FavoritesContract.CONTENT_URI, row);
    reloaded();
    viewAt(3, 3).performClick();
    Folder folder = ((FolderIcon) viewAt(3, 3)).folder;
    assertEquals(folder, launcher.openPanel);
    TextView name = (TextView) folder.findViewById(R.id.folder_name);
    name.setText("Games");
    // Back, sent as a pre-IME key to the name field, commits the new title to the row. The later
    // onBackPressed closes the folder panel.
    name.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(1, rows("title=? AND itemType=2", "Games"));
    launcher.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(folder.getParent());
  }

  @Test
  public void aWidgetAddedAndRemovedFreesItsId() throws InterruptedException {
    AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
    provider.provider = new ComponentName("org.example.clock", "org.example.clock.ClockWidget");
    provider.providerInfo = new ActivityInfo();
    provider.providerInfo.applicationInfo = new ApplicationInfo();
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
    widgets.addInstalledProvider(provider);
    // Binding is allowed so no permission screen is needed, and the host hands out id 42 for the
    // next widget.
    widgets.setAllowedToBindAppWidgets(true);
    ((ShadowAppWidgetHost) Shadow.extract(launcher.getWidgetHost())).setAppWidgetIdToAllocate(42);
    launcher.findViewById(R.id.menu_button).performClick();
    launcher.findViewById(R.id.menu_app_layout1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    EditModeTabHost editMode = (EditModeTabHost) launcher.findViewById(R.id.edit_mode_panel);
    // The test switches the content type directly rather than touching the tab, and the provider
    // is item 0 of the grid.
    editMode.pagedView.setContentType(EditModeTabType.WIDGET);
    ((GridView) editMode.pagedView.getChildAt(0)).performItemClick(null, 0, 0);
    reloaded();
    // Clock holds (0,0), so the widget lands on the first free cell, (1,0).
    assertEquals(1, rows("appWidgetId=42 AND cellX=1 AND cellY=0"));
    View widget = viewAt(1, 0);
    assertTrue(widget instanceof LauncherAppWidgetHostView);
    menu(widget, "Remove");
    assertEquals(0, rows("appWidgetId=42"));
    // Removal may free the id off the main thread, so the test polls for up to about 1 s of real
    // time.
    for (int i = 0; i < 100 && RecordingHostShadow.deleted.isEmpty(); i++) {
      Thread.sleep(10);
    }
    assertEquals(List.of(42), RecordingHostShadow.deleted);
  }

  /** An in-app widget is added when its setup screen returns (a cancelled setup leaves none to add on a later result), or at once. */
  @Test
  public void inAppWidgetsAreAddedWhenTheirSetupScreenReturnsOrAtOnce() throws InterruptedException {
    launcher.findViewById(R.id.menu_button).performClick();
    launcher.findViewById(R.id.menu_app_layout1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    EditModeTabHost editMode = (EditModeTabHost) launcher.findViewById(R.id.edit_mode_panel);
    editMode.pagedView.setContentType(EditModeTabType.WIDGET);
    GridView widgets = (GridView) editMode.pagedView.getChildAt(0);
    // Grid position 3 starts a setup screen for result. Cancelling it and then getting an
    // unrelated OK result from the favorite-apps picker must add no type 5 row.
    widgets.performItemClick(null, 3, 0);
    shadowOf(Looper.getMainLooper()).idle();
    Intent setup = shadowOf(launcher).getNextStartedActivityForResult().intent;
    shadowOf(launcher).receiveResult(setup, Activity.RESULT_CANCELED, null);
    launcher.sendBroadcast(new Intent("com.quaronia.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS"));
    shadowOf(Looper.getMainLooper()).idle();
    Intent picker = shadowOf(launcher).getNextStartedActivityForResult().intent;
    shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent());
    assertEquals(0, rows("itemType=5"));

    widgets.performItemClick(null, 3, 0);
    shadowOf(Looper.getMainLooper()).idle();
    setup = shadowOf(launcher).getNextStartedActivityForResult().intent;
    // Runs the real style screen with the setup intent, picks list item 1, and hands its result
    // back to the launcher.
    FreeStyleSelectStyleActivity styles = Robolectric.buildActivity(FreeStyleSelectStyleActivity.class, setup).setup().get();
    styles.getListView().performItemClick(null, 1, 1);
    shadowOf(launcher).receiveResult(setup, Activity.RESULT_OK, shadowOf(styles).getResultIntent());
    reloaded();
    // The added row gets widget id 8091 at the first free cell, and the view shows the chosen
    // style's label.
    assertEquals(1, rows("itemType=5 AND appWidgetId=8091 AND cellX=1 AND cellY=0"));
    assertEquals("Forest", ((TextView) viewAt(1, 0)).getText().toString());

    // Position 4 is added at once at (2,0). Back leaves edit mode, and the in-place drop then
    // opens that item's menu.
    widgets.performItemClick(null, 4, 0);
    reloaded();
    launcher.onBackPressed();
    drag(viewAt(2, 0), 2, 0);
    // The boost tile has no settings: its menu offers Remove alone.
    assertEquals(1, ((ViewGroup) Launcher.workspace.itemMenu.getContentView()).getChildCount());
  }

  @Test
  public void theThemeShortcutShowsTheNewMarkWhenThemeNewIsSet() throws InterruptedException {
    // The theme shortcut goes at (1,1); compound drawable index 1 is the top icon, which the test
    // compares by identity.
    LauncherTest.addFavorite(resolver, Launcher.THEME_COMPONENT, "Themes", 0, 1, 1);
    reloaded();
    TextView theme = (TextView) viewAt(1, 1);
    TextView clock = (TextView) viewAt(0, 0);
    Object themeIcon = theme.getCompoundDrawables()[1];
    Object clockIcon = clock.getCompoundDrawables()[1];
    Launcher.themeIconChanged = false;
    // The flag's broadcast reaches the launcher's receiver, which redraws the marks.
    ThemeConfigService.setNewThemeFlag(launcher, true);
    shadowOf(Looper.getMainLooper()).idle();
    // Only the theme shortcut's icon is replaced; the clock's drawable stays the same object.
    assertNotSame(themeIcon, theme.getCompoundDrawables()[1]);
    assertSame(clockIcon, clock.getCompoundDrawables()[1]);
  }
}
