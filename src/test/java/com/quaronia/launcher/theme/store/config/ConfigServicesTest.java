package com.quaronia.launcher.theme.store.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.quaronia.launcher.util.StorageUtil;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import com.quaronia.launcher.StandInProxy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The four config services download from the stand-in server, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServicesTest {
  /**
   * Common prefix of the broadcast actions the services send.
   */
  private static final String ACTION = "com.quaronia.launcher.ACTION_";

  @Rule
  public final StandInProxy proxy = new StandInProxy();
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
  }

  @Test
  public void themeConfigIsSavedWithPreviewsAndNewFlag() throws Exception {
    ThemeConfigService.fetchConfig(app);
    runStarted(ThemeConfigService.class);
    assertEquals(served("launcher/theme/theme_config.txt"), ThemeConfigService.readConfigFile());
    assertImage(ThemeConfigService.getIconPath("com.quaronia.theme.ocean"));
    assertImage(ThemeConfigService.getIconPath("com.quaronia.theme.forest"));
    // After a full download, the stored theme version becomes 2 and the new-theme flag is set.
    assertEquals(2, prefs().getInt("extra_theme_version", 0));
    assertTrue(ThemeConfigService.hasNewTheme(app));
    assertEquals(Arrays.asList(ACTION + "LO_THEME_ICON_CHANGE"), broadcasts());
  }

  @Test
  public void themeConfigOfStoredVersionIsNotRewritten() throws Exception {
    // With version 2 already stored and a config file in place, the service keeps the file,
    // downloads no previews, flags nothing new and sends no broadcasts.
    prefs().edit().putInt("extra_theme_version", 2).commit();
    File config = new File(StorageUtil.getRootPath() + "/.theme/theme_config");
    write(config, "stored");
    ThemeConfigService.fetchConfig(app);
    runStarted(ThemeConfigService.class);
    assertEquals("stored", ThemeConfigService.readConfigFile());
    assertFalse(new File(ThemeConfigService.getIconPath("com.quaronia.theme.ocean")).exists());
    assertFalse(ThemeConfigService.hasNewTheme(app));
    assertTrue(broadcasts().isEmpty());
  }

  @Test
  public void aPreviewOrIconThatFailsToDownloadLeavesNoFileSoTheNextRunFetchesIt() throws Exception {
    String missing = "http://203.0.113.10/launcher/theme/preview/none.png";
    // The download of this URL fails, so downloadPreview returns null and must leave no partial
    // file at the icon path.
    assertNull(ThemeConfigService.downloadPreview(missing, "com.quaronia.theme.ocean"));
    assertFalse(new File(ThemeConfigService.getIconPath("com.quaronia.theme.ocean")).exists());
    // Called through reflection; its return value is not checked, only that no file is left.
    ReflectionHelpers.callStaticMethod(LockerThemeConfigService.class, "downloadPreview",
        ClassParameter.from(String.class, missing), ClassParameter.from(String.class, "com.quaronia.locker.theme.dawn"));
    assertFalse(new File(LockerThemeConfigService.getIconPath("com.quaronia.locker.theme.dawn")).exists());
    assertNull(AppPicksConfigService.downloadIcon(missing, "com.quaronia.radio", false));
    assertFalse(new File(AppPicksConfigService.getIconPath("com.quaronia.radio")).exists());
    // A normal run afterwards still fetches the ocean preview, so the failed attempt left nothing
    // that makes it look present.
    ThemeConfigService.fetchConfig(app);
    runStarted(ThemeConfigService.class);
    assertImage(ThemeConfigService.getIconPath("com.quaronia.theme.ocean"));
  }

  @Test
  public void lockerThemeConfigIsSavedWithPreviews() throws Exception {
    LockerThemeConfigService.fetchConfig(app);
    runStarted(LockerThemeConfigService.class);
    assertEquals(served("locker/theme/theme_config.txt"), LockerThemeConfigService.readConfigFile());
    assertImage(LockerThemeConfigService.getIconPath("com.quaronia.locker.theme.night"));
    assertImage(LockerThemeConfigService.getIconPath("com.quaronia.locker.theme.dawn"));
    assertEquals(3, prefs().getInt("extra_locker_version", 0));
  }

  @Test
  public void picksConfigReplacesOnlyChangedIconsAndClearsNewFlag() throws Exception {
    // Notes starts as "kept" and radio as "old"; after the run, notes is untouched and radio holds
    // a real image, so only the icon that differs is downloaded.
    write(new File(AppPicksConfigService.getIconPath("com.quaronia.notes")), "kept");
    write(new File(AppPicksConfigService.getIconPath("com.quaronia.radio")), "old");
    AppPicksConfigService.fetchConfig(app, false);
    runStarted(AppPicksConfigService.class);
    assertEquals(served("play/picks/app_picks_config.txt"), AppPicksConfigService.readConfigFile());
    assertEquals("kept", read(AppPicksConfigService.getIconPath("com.quaronia.notes")));
    assertImage(AppPicksConfigService.getIconPath("com.quaronia.radio"));
    assertEquals(5, prefs().getInt("extra_picks_version", 0));
    assertFalse(AppPicksConfigService.needsPicksUpdate(app));
    // Icon-change broadcasts come both before and after the picks update.
    assertEquals(Arrays.asList(ACTION + "LO_PICKS_ICON_CHANGE", ACTION + "UPDATE_APP_PICKS",
        ACTION + "LO_PICKS_ICON_CHANGE"), broadcasts());
  }

  @Test
  public void picksCheckOnlyIfNewAnnouncesWithoutDownloading() throws Exception {
    // With onlyIfNew set to true, the service only announces new picks; the version stays 0 and no
    // icon is written.
    AppPicksConfigService.fetchConfig(app, true);
    runStarted(AppPicksConfigService.class);
    assertTrue(AppPicksConfigService.hasNewPicks(app));
    assertEquals(0, prefs().getInt("extra_picks_version", 0));
    assertFalse(new File(AppPicksConfigService.getIconPath("com.quaronia.radio")).exists());
    assertEquals(Arrays.asList(ACTION + "LO_PICKS_ICON_CHANGE", ACTION + "APP_PICKS_IS_NEW"), broadcasts());
  }

  @Test
  public void wallpaperConfigIsSavedWithThumbnails() throws Exception {
    WpaperConfigService.fetchConfig(app);
    runStarted(WpaperConfigService.class);
    String dir = StorageUtil.getRootPath() + "/.wallpaper/";
    // The saved file is trimmed before it is compared with the served line.
    assertEquals(served("play/wallpaper/wallpaper_config.txt"), read(dir + "wallpaper_config").trim());
    assertImage(dir + "thumb/dunes.png");
    assertImage(dir + "thumb/lake.png");
    assertEquals(4, prefs().getInt("extra_wallpaper_version", 0));
  }

  /** Runs the service intent that fetchConfig started, as the host does: onStartCommand, then its worker. */
  private void runStarted(Class<? extends Service> cls) {
    Intent intent = shadowOf(app).getNextStartedService();
    // Checks that the queued intent belongs to the expected service before running it.
    assertEquals(cls.getName(), intent.getComponent().getClassName());
    Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
    // mServiceLooper is the IntentService's worker looper; idling its shadow runs the queued
    // intent on this thread before returning.
    shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
  }

  private SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(app);
  }

  private List<String> broadcasts() {
    List<String> actions = new ArrayList<String>();
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      actions.add(intent.getAction());
    }
    return actions;
  }

  private static String served(String path) throws Exception {
    // Only the first line of the served file is compared.
    return Files.readAllLines(new File("stubs/server/data/config/" + path).toPath()).get(0);
  }

  private static void assertImage(String path) {
    // decodeFile returns null for a missing or non-image file, so either case fails here with a
    // NullPointerException.
    assertEquals(32, BitmapFactory.decodeFile(path).getWidth());
  }

  private static String read(String path) throws Exception {
    return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
  }

  private static void write(File file, String text) throws Exception {
    // Parent folders are created so that icon paths under storage can be written before the
    // service ever runs.
    file.getParentFile().mkdirs();
    FileWriter writer = new FileWriter(file);
    writer.write(text);
    writer.close();
  }
}
