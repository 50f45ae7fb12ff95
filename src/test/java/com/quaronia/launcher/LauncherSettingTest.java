/*
 * Robolectric tests that drive the launcher's settings activity much as a user would. Each test
 * starts a fresh activity, clicks a preference by its key, acts on the dialog that the click
 * opens, and then checks what was started, stored or shown. The click and press helpers idle the
 * main looper after each action, so work posted by the activity runs before the next assertion.
 */
package com.quaronia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/** The launcher settings screen: its entries, the opacity dialog and the restore from a backup. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {
  private LauncherSetting settings;

  @Before
  public void open() {
    // setup() takes the activity through create, start and resume, so the preference screen is
    // inflated before any findPreference call.
    settings = Robolectric.buildActivity(LauncherSetting.class).setup().get();
  }

  private void click(String key) {
    settings.findPreference(key).performClick(settings.getPreferenceScreen());
    // Idling runs work posted by the click, such as showing a dialog, before a caller reads the
    // latest dialog.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void press(int button) {
    // Always acts on the most recently shown dialog, so it must be called after the click that
    // opened that dialog.
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void entriesOpenTheSubScreens() {
    String[][] rows = {
      {"pref_gesture_and_buttons", "GestureAndButtonsPrefActivity"},
      {"pref_sidebar_in_launcher", "SidebarInLauncherPrefActivity"},
      {"pref_sidebar_everywhere", "SidebarEverywherePrefActivity"},
      {"pref_sidebar_inlauncher_and_everywhere", "SidebarInlauncherAndEverywherePrefActivity"},
    };
    // getNextStartedActivity removes one intent on each call, so each row checks only the activity
    // started by its own click.
    for (String[] row : rows) {
      click(row[0]);
      assertEquals("com.quaronia.launcher.setting.pref." + row[1],
          shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void opacityDialogStoresTheValue() {
    click("pref_opacity");
    LinearLayout box = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    ((SeekBar) box.getChildAt(1)).setProgress(30);
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals(0.8f, LauncherPrefs.getOpacity(settings), 0.001f);
    assertEquals("80%", settings.opacityPref.getSummary().toString());
  }

  @Test
  public void restoreWritesTheBackupAndReportsAMissingOne() throws Exception {
    File dir = new File(settings.getExternalFilesDir(null), "backup");
    dir.mkdirs();
    // The single entry's path is relative to the app's data directory, which is where the
    // assertion below reads the restored file.
    File backup = new File(dir, "2015-01-01.zip");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backup))) {
      zip.putNextEntry(new ZipEntry("files/restored.txt"));
      zip.write("from backup".getBytes(StandardCharsets.UTF_8));
    }
    click("pref_more_restore");
    // Item 0 is the first listed backup, which here is the only one.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    shadowOf(Looper.getMainLooper()).idle();
    press(AlertDialog.BUTTON_POSITIVE);
    File restored = new File(settings.getApplicationInfo().dataDir, "files/restored.txt");
    assertEquals("from backup", new String(Files.readAllBytes(restored.toPath()), StandardCharsets.UTF_8));

    click("pref_more_restore");
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    shadowOf(Looper.getMainLooper()).idle();
    // The chosen backup is deleted after it was picked but before the restore is confirmed, so the
    // restore finds nothing and must report it with the error string in a toast.
    assertTrue(backup.delete());
    press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(settings.getString(R.string.pref_error), ShadowToast.getTextOfLatestToast());
  }
}
