/*
 * Robolectric tests of the sidebar's shortcut tiles inside a running launcher. Setup fixes the
 * system brightness, starts the launcher with LauncherTest's helper and opens the sidebar, where
 * the tiles live. Tests tap tiles and check both the system services and the tiles' state, then
 * change the system directly and send the matching broadcast to check that the tiles follow.
 * Brightness checks read back the broadcasts the app sent, through the shadow application's
 * broadcast list.
 */
package com.quaronia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sidebar's shortcut bar as the launcher hosts it: tiles toggle settings and follow the system. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutBarTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private Launcher launcher;

  @Before
  public void setUp() throws InterruptedException {
    // A known starting brightness; the test expects the first tap on the moon tile to raise it to
    // 128.
    Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 64);
    launcher = LauncherTest.startLauncher();
    // The tiles sit in the sidebar panel, so the panel is opened before each test.
    launcher.findViewById(R.id.sidebar_button).performClick();
    assertEquals(View.VISIBLE, launcher.findViewById(R.id.sidebar_panel).getVisibility());
  }

  private View tile(int id) {
    return launcher.findViewById(id);
  }

  private void send(String action) {
    app.sendBroadcast(new Intent(action));
    // Idling runs the launcher's receiver before the caller checks the tiles.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The extra of the last broadcast sent with the action. */
  private int lastBrightness(String action) {
    // MIN_VALUE means no matching broadcast or no extra; the loop keeps the last match, so the
    // latest broadcast wins.
    int value = Integer.MIN_VALUE;
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      if (action.equals(intent.getAction())) {
        value = intent.getIntExtra("extra_change_brightness_progress", Integer.MIN_VALUE);
      }
    }
    return value;
  }

  @Test
  public void wifiAndRingerTilesToggleTheSystemAndFollowIt() {
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    boolean wasOn = wifi.isWifiEnabled();
    // The tile's selected state mirrors whether wifi is on, whatever the starting value.
    assertEquals(wasOn, tile(R.id.shortcut_layout_wifi).isSelected());
    tile(R.id.shortcut_layout_wifi).performClick();
    assertEquals(!wasOn, wifi.isWifiEnabled());
    assertEquals(!wasOn, tile(R.id.shortcut_layout_wifi).isSelected());
    // Wifi is changed without the tile; the connectivity broadcast must bring the tile back in
    // line.
    wifi.setWifiEnabled(wasOn);
    send("android.net.conn.CONNECTIVITY_CHANGE");
    assertEquals(wasOn, tile(R.id.shortcut_layout_wifi).isSelected());

    TextView ringer = (TextView) launcher.findViewById(R.id.shortcut_text_ringer);
    // Successive taps cycle the ringer from normal to vibrate to silent, and the label follows
    // each step.
    assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    assertEquals("Sound", ringer.getText().toString());
    tile(R.id.shortcut_layout_ringer).performClick();
    assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    assertEquals("Vibrate", ringer.getText().toString());
    tile(R.id.shortcut_layout_ringer).performClick();
    assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    assertEquals("Silent", ringer.getText().toString());
    // Silent leaves the label unselected, and going back to normal selects it again.
    assertFalse(ringer.isSelected());
    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    send(AudioManager.RINGER_MODE_CHANGED_ACTION);
    assertEquals("Sound", ringer.getText().toString());
    assertTrue(ringer.isSelected());
  }

  @Test
  public void longTapOnWifiOpensItsSettingsAndClosesTheSidebar() {
    assertTrue(tile(R.id.shortcut_layout_wifi).performLongClick()); // consumed: no click toggles wifi on release
    // Idling runs the posted start of the wifi settings.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    assertEquals(View.GONE, launcher.findViewById(R.id.sidebar_panel).getVisibility());
  }

  /** The tile's broadcasts reach the launcher's receiver: window and system brightness, or the window's alone. */
  @Test
  public void brightnessTileReachesTheWindowAndTheSystem() {
    // The first tap sends a change broadcast with 128, which sets the window to 128/255 (about
    // 0.502) and the system setting to 128, and then sends an update broadcast with 128.
    tile(R.id.shortcut_layout_moon).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(128, lastBrightness("com.quaronia.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS"));
    assertEquals(128 / 255f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
    assertEquals(128, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    assertEquals(128, lastBrightness("com.quaronia.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS"));

    // An update broadcast alone changes only the window, here to 192/255 (about 0.753); the system
    // setting stays at 128.
    app.sendBroadcast(new Intent("com.quaronia.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS")
        .putExtra("extra_change_brightness_progress", 192));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(192 / 255f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
    assertEquals(128, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

    // The test expects the third tap to send -1 and switch the system to automatic brightness
    // mode.
    tile(R.id.shortcut_layout_moon).performClick();
    tile(R.id.shortcut_layout_moon).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(-1, lastBrightness("com.quaronia.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS"));
    assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
        Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
  }
}
