package com.quaronia.launcher;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of "run the app" (mvn -q test-compile exec:exec): sends the HOME intent, or starts the
 * activity named by -Dstart=, runs the services it starts as the host would, prints the view tree and
 * writes target/screen.png. The services' config server is the stand-in in stubs/server. For HOME the device has two apps installed, placed on the desktop through the
 * launcher's provider as `adb shell content insert` would. Not matched by surefire's includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  @SuppressWarnings("unchecked")
  public void start() throws Exception {
    // An empty -Dstart takes the HOME path.
    String name = System.getProperty("start", "");
    Intent intent = new Intent(Intent.ACTION_MAIN);
    if (name.isEmpty()) {
      // setPackage limits resolution to this app, so another home activity cannot be chosen.
      intent.addCategory(Intent.CATEGORY_HOME).setPackage(RuntimeEnvironment.getApplication().getPackageName());
      ResolveInfo home = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
      name = home.activityInfo.name;
      ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
      // The apps are installed and the favorites inserted before the activity is built, so the
      // launcher's first load already sees them.
      LauncherTest.install(LauncherTest.CLOCK);
      LauncherTest.install(LauncherTest.NOTES);
      LauncherTest.addFavorite(resolver, LauncherTest.CLOCK, "Clock", 0, 0, 0);
      LauncherTest.addFavorite(resolver, LauncherTest.NOTES, "Notes", 0, 1, 0);
    }
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    // setClassName makes the intent explicit and names the same class the activity is built from.
    Activity activity = Robolectric.buildActivity(cls, intent.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
    // the host draws frames while time passes: background loads bind, work deferred after the first frame runs
    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
    // 40 rounds of 25 ms, about one second. The sleep lets background threads finish, and the idle
    // advances the looper clock so delayed posts run.
    for (int i = 0; i < 40; i++) {
      Thread.sleep(25);
      ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
    }
    // the config server the code names is this machine's stand-in, reached as the JVM's HTTP proxy
    StandInProxy.start();
    Intent started;
    // Drains the started-service queue. Services started by another service are picked up on a
    // later turn. startCommand passes flags 0 and startId 1.
    while ((started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
          .create().startCommand(0, 1);
      Thread.sleep(500); // the IntentService works on its own thread
    }
    System.out.println("Started " + activity.getComponentName().flattenToShortString()
        + " targetSdk=" + activity.getApplicationInfo().targetSdkVersion + " sdk=" + android.os.Build.VERSION.SDK_INT);
    System.out.print(Screens.tree(activity.getWindow().getDecorView()));
    // The path is relative to the working directory.
    File png = Screens.saveDecorView(activity, new File("target/screen.png"));
    // The colour count is a quick check on the render: a count of 1 means a uniform image.
    System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + Screens.colours(png).size() + " colours)");
  }
}
