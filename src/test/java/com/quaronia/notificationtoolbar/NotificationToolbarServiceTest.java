/*
 * Exercises the toolbar service through intents that carry an operation number in
 * extra_tools_notify_operation. In these tests, 8 posts the toolbar, 9 stops it, 10 opens a slot's
 * app, 2 flips Wi-Fi and 0 boosts memory. start(), operation() and toolbar() are package-visible
 * so the settings screen's test can drive the same service. The posted notification, id 110, is
 * checked by inflating its RemoteViews into a throwaway FrameLayout, so labels and icons are read
 * as they would be drawn.
 */
package com.quaronia.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.quaronia.cleanupwidget.CleanupWidgetHelper;
import com.quaronia.launcher.R;
import java.lang.reflect.Proxy;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The toolbar service's jobs: the notification and its slots, the Wi-Fi switch, the memory boost. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();

  static Intent operation(int operation) {
    return new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR")
        .setClass(RuntimeEnvironment.getApplication(), NotificationToolbarService.class)
        .putExtra("extra_tools_notify_operation", operation);
  }

  /** Starts the service with the operation as the host does. */
  static ServiceController<NotificationToolbarService> start(int operation) {
    // The first command uses startId 1, and the tests give each later command a higher one: 2,
    // then 3.
    return Robolectric.buildService(NotificationToolbarService.class, operation(operation)).create().startCommand(0, 1);
  }

  static Notification toolbar() {
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    return shadowOf(nm).getNotification(110);
  }

  private View toolbarView() {
    // The content view is inflated anew on each call, so it reflects the notification posted most
    // recently.
    return toolbar().contentView.apply(app, new FrameLayout(app));
  }

  private String label(View toolbar, int id) {
    return ((TextView) toolbar.findViewById(id)).getText().toString();
  }

  @Test
  public void startPostsTheConfiguredSlotsAndStopRemovesThem() {
    ComponentName clock = new ComponentName("org.example.clock", "org.example.clock.Clock");
    // Registering the activity lets the package manager resolve the clock slot and give it a
    // label.
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
    // Slots are separated by ";": two built-in tabs and one flattened component, written with
    // commit() before the service reads them.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("pref_notification_toolbar_items", "TAB_BOOST;TAB_WIFI;" + clock.flattenToString() + ";").commit();
    ServiceController<NotificationToolbarService> service = start(8);

    View toolbar = toolbarView();
    assertEquals("Boost", label(toolbar, R.id.tools_notify_text1));
    assertEquals("Wi-Fi", label(toolbar, R.id.tools_notify_text2));
    // The expected label comes from the package manager rather than a fixed string, so it matches
    // whatever Robolectric reports.
    assertEquals(app.getPackageManager().resolveActivity(new Intent().setComponent(clock), 0)
        .loadLabel(app.getPackageManager()).toString(), label(toolbar, R.id.tools_notify_text3));
    // Only three items are configured, so the fourth slot stays empty.
    assertEquals("", label(toolbar, R.id.tools_notify_text4));
    assertTrue((toolbar().flags & Notification.FLAG_ONGOING_EVENT) != 0);

    // Operation 9 makes the service stop itself, and destroying it removes the notification.
    service.withIntent(operation(9)).startCommand(0, 2);
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();
    assertNull(toolbar());
  }

  @Test
  public void anAppSlotStartsItsAppAndOneRemovedSinceShowsAMessage() {
    ComponentName clock = new ComponentName("org.example.clock", "org.example.clock.Clock");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
    ServiceController<NotificationToolbarService> service = start(8);
    service.withIntent(operation(10).putExtra("extra_tools_notify_com", clock.flattenToString())).startCommand(0, 2);
    assertEquals(clock, shadowOf(app).getNextStartedActivity().getComponent());
    // From here on, Robolectric's startActivity throws for intents that nothing resolves, which is
    // what the removed app's slot runs into.
    shadowOf(app).checkActivities(true);
    service.withIntent(operation(10).putExtra("extra_tools_notify_com", "org.example.gone/.Gone")).startCommand(0, 3);
    assertEquals("The app could not be opened.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void wifiSlotFlipsWifiAndRepaints() {
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    wifi.setWifiEnabled(false);
    ServiceController<NotificationToolbarService> service = start(8);
    ImageView icon = (ImageView) toolbarView().findViewById(R.id.tools_notify_image2);
    assertEquals(R.drawable.switch_wifi_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

    service.withIntent(operation(2)).startCommand(0, 2);
    assertTrue(wifi.isWifiEnabled());
    // The repaint posts a new notification, so the view is inflated again rather than reusing the
    // old icon.
    icon = (ImageView) toolbarView().findViewById(R.id.tools_notify_image2);
    assertEquals(R.drawable.switch_wifi_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void boostShowsReleasedMegabytesThenFadesAway() {
    ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    // Half of total memory is reported as available.
    memory.availMem = CleanupWidgetHelper.getTotalMemory() / 2;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    long used = CleanupWidgetHelper.getTotalMemory() - memory.availMem;
    // Worked example: the saved used size is 200L << 20 = 209,715,200 bytes above what is used
    // now, so the boost reports 200 MB released.
    app.getSharedPreferences("cleanup_widget_pref", 0).edit().putLong("RemainMemorySize", used + (200L << 20)).commit();

    NotificationToolbarService service = start(0).get();
    // The boost task runs inline, but its result and the toast it shows wait for the main looper.
    shadowOf(Looper.getMainLooper()).idle();
    CleanToastView toast = service.cleanToastView;
    assertEquals("200 MB of memory released", toast.messageView.getText().toString());
    assertTrue(toast.isAttachedToWindow());
    assertEquals(View.VISIBLE, toast.rootLayout.getVisibility());
    // After the boost, the saved size is the current used amount.
    assertEquals(used, app.getSharedPreferences("cleanup_widget_pref", 0).getLong("RemainMemorySize", 0));

    // Advancing the clock 5 seconds lets the queued removal of the toast run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertFalse(toast.isAttachedToWindow());

    // Without the overlay permission addView fails: the toast is not marked shown, so the next one removes nothing.
    final WindowManager shown = toast.windowManager;
    toast.windowManager = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
        new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
          if (method.getName().equals("addView")) {
            throw new WindowManager.BadTokenException("permission denied");
          }
          return method.invoke(shown, args);
        });
    toast.display();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(toast.visible);
    // No assertion follows: this call passes as long as it returns without throwing.
    toast.display();
  }
}
