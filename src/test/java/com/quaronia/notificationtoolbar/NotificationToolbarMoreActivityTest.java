/*
 * Builds the toolbar's settings screen under Robolectric and checks three paths: turning the
 * toolbar off, reordering the switch grid by dragging, and tapping a switch to change its setting.
 * The first test reuses NotificationToolbarServiceTest's start() and toolbar() helpers. This lets
 * it hand the running service the stop intent that the screen starts, then check that the
 * notification is gone. Grid drags are simulated by touch(), which aims each event at a cell's
 * centre.
 */
package com.quaronia.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.switchwidget.util.DraggableGridView;
import com.quaronia.switchwidget.util.SwitchWidgetUtils;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The toolbar's "more" screen: the enable switch and the reorderable switch grid. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarMoreActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void enableSwitchStopsToolbarAndStoresFlag() {
    // Set before the activity is built so that the switch starts out checked.
    LauncherPrefs.setToolbarEnabled(app, true);
    ServiceController<NotificationToolbarService> service = NotificationToolbarServiceTest.start(8);
    NotificationToolbarMoreActivity activity = Robolectric.buildActivity(NotificationToolbarMoreActivity.class).setup().get();
    Switch enable = (Switch) activity.findViewById(R.id.enable_notification_toolbar);
    assertTrue(enable.isChecked());

    // Counting the broadcasts first makes index `sent` point at the first one the click sends.
    int sent = shadowOf(app).getBroadcastIntents().size();
    enable.performClick();
    assertFalse(LauncherPrefs.isNotificationToolbarEnabled(app));
    assertEquals(NotificationToolbarMoreActivity.ACTION_ENABLE_CHANGE, shadowOf(app).getBroadcastIntents().get(sent).getAction());
    // Robolectric only records started services, so the stop intent is handed to the service by
    // hand.
    Intent stop = shadowOf(app).getNextStartedService();
    service.withIntent(stop).startCommand(0, 2);
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();
    assertNull(NotificationToolbarServiceTest.toolbar());
  }

  @Test
  public void swappedSwitchesAreSavedOnLeavingEditMode() {
    NotificationToolbarMoreActivity activity = Robolectric.buildActivity(NotificationToolbarMoreActivity.class).setup().get();
    CheckBox edit = (CheckBox) activity.findViewById(R.id.switch_set);
    DraggableGridView grid = (DraggableGridView) activity.findViewById(R.id.switch_draggable);
    // The first two cells are captured before the drag so their identity can be checked after it.
    View wifi = grid.getChildAt(0);
    View data = grid.getChildAt(1);
    // Checking the box enters edit mode. The second click on it further down leaves edit mode.
    edit.performClick();

    touch(grid, MotionEvent.ACTION_DOWN, wifi);
    touch(grid, MotionEvent.ACTION_MOVE, data);
    touch(grid, MotionEvent.ACTION_UP, data);
    assertSame(data, grid.getChildAt(0));
    // The drag has reordered the grid, but the saved order stays the same until edit mode ends.
    assertEquals(Arrays.asList("wifi", "data", "sound", "rotate", "airplane"), SwitchWidgetUtils.getSwitchList(app, 0));

    edit.performClick();
    // Leaving edit mode saved the swapped order of wifi and data.
    assertEquals(Arrays.asList("data", "wifi", "sound", "rotate", "airplane"), SwitchWidgetUtils.getSwitchList(app, 0));
  }

  @Test
  public void tapOnSwitchTurnsItsSettingOver() {
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    // Wi-Fi is turned off first so that the switch starts on its "off" drawable.
    wifi.setWifiEnabled(false);
    NotificationToolbarMoreActivity activity = Robolectric.buildActivity(NotificationToolbarMoreActivity.class).setup().get();
    ImageView wifiSwitch = (ImageView) ((ViewGroup) activity.findViewById(R.id.switch_draggable)).getChildAt(0)
        .findViewById(R.id.switchview);
    assertEquals(R.drawable.switch_wifi_off, shadowOf(wifiSwitch.getDrawable()).getCreatedFromResId());

    wifiSwitch.performClick();
    assertTrue(wifi.isWifiEnabled());
    assertEquals(R.drawable.switch_wifi_on, shadowOf(wifiSwitch.getDrawable()).getCreatedFromResId());
  }

  private static void touch(View grid, int action, View cell) {
    long now = SystemClock.uptimeMillis();
    // A cell's left, right, top and bottom are relative to the grid, so this is the cell's centre
    // in the grid's coordinates.
    MotionEvent event = MotionEvent.obtain(now, now, action, (cell.getLeft() + cell.getRight()) / 2f,
        (cell.getTop() + cell.getBottom()) / 2f, 0);
    grid.dispatchTouchEvent(event);
    // dispatchTouchEvent has handled the event synchronously, so it can go back to the pool.
    event.recycle();
  }
}
