/*
 * Drives the weather screen under Robolectric through a place search, a failed refresh, a unit
 * switch and back presses, then checks its labels, its chart arrays and the preferences it writes.
 * Each test builds the activity with start(), which drains the main looper so the work queued
 * during creation has run before the first assertion. setUp makes async tasks run inline, but
 * their results are still posted to the main looper, so every click that fetches data must be
 * followed by idle(). cache() seeds the preferences as an earlier visit would, and feed() reads
 * the server's °C forecast file so cached and fetched feeds compare equal.
 */
package com.quaronia.nicewidget.weather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.quaronia.launcher.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import com.quaronia.launcher.StandInProxy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The weather screen against the stand-in Yahoo! hosts, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class WidgetWeatherActivityTest {
  @Rule
  public final StandInProxy proxy = new StandInProxy();
  private SharedPreferences prefs;

  @Before
  public void setUp() throws Exception {
    // downloads and parsing run on the calling thread; their results wait for the main looper
    ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    // The unit is a static field that unitSwitchAsksTheForecastInTheOtherUnit leaves at "f".
    // Resetting it here keeps each test's °C expectations independent of the order the tests run
    // in.
    YahooWeatherParser.units = "c";
    // These are the activity's own preferences, so cache() writes to and the assertions read from
    // the same store the screen uses.
    prefs = WidgetWeatherActivity.getPreferences(RuntimeEnvironment.getApplication());
  }

  @Test
  public void choosingAFoundPlaceShowsItsForecastAndSavesIt() throws Exception {
    WidgetWeatherActivity activity = start();
    activity.findViewById(R.id.action_settings).performClick();
    activity.findViewById(R.id.action_choose_place).performClick();
    ((EditText) activity.findViewById(R.id.edit_place_query)).setText("lon");
    activity.findViewById(R.id.action_place_search).performClick();
    // Delivers the search results that the inline task posted to the main looper.
    idle();
    ListView places = (ListView) activity.findViewById(R.id.list_places);
    assertEquals(1, places.getCount());
    assertEquals("London, United Kingdom", places.getItemAtPosition(0));
    // A null view is enough here: the list only needs the position to pick the first match.
    places.performItemClick(null, 0, 0);
    // The choice starts a forecast download, whose result needs another looper pass.
    idle();

    assertEquals(View.GONE, activity.findViewById(R.id.layout_weather_drawer).getVisibility());
    assertEquals("London", text(activity, R.id.label_location));
    assertEquals("17°C", text(activity, R.id.label_temperature_weather));
    assertEquals("Partly Cloudy", text(activity, R.id.label_weather));
    LinearLayout days = (LinearLayout) activity.findViewById(R.id.layout_middle_label_date);
    assertEquals("Mon", ((TextView) days.getChildAt(0)).getText().toString());
    assertEquals("Fri", ((TextView) days.getChildAt(4)).getText().toString());
    // Five-day highs and lows from the feed, in °C because setUp fixed the unit.
    assertArrayEquals(new int[] {18, 19, 20, 17, 16}, activity.lineChart.highTemps);
    assertArrayEquals(new int[] {11, 10, 12, 9, 8}, activity.lineChart.lowTemps);
    activity.lineChart.layout(0, 0, 500, 100); // days spread over the chart once its size is known
    // With five days spread across 500 px, the last day lands at 450.
    assertEquals(450f, activity.lineChart.xPositions[4], 0f);
    activity.lineChart.setData(new int[] {18, 19}, new int[] {11}); // a mismatched pair keeps the days drawn
    assertArrayEquals(new int[] {18, 19, 20, 17, 16}, activity.lineChart.highTemps);
    // The sixth child of the data row shows the 72% value from the feed.
    assertEquals("72%", ((TextView) ((LinearLayout) activity.findViewById(R.id.layout_middle_label_data))
        .getChildAt(5)).getText().toString());

    // The woeid is stored as a string and the icon as a drawable resource id.
    assertEquals("44418", prefs.getString("woeid", null));
    assertEquals("London", prefs.getString("locality", null));
    assertEquals("United Kingdom", prefs.getString("country", null));
    assertEquals("17°C", prefs.getString("temperature", null));
    assertEquals(R.drawable.weather_partly_cloudy, prefs.getInt("icon", 0));
    // The whole feed is kept with its line breaks removed, which is why feed() strips them too.
    assertEquals(feed("44418"), prefs.getString("last_weather_forecast", null));
  }

  @Test
  public void refreshAnsweredWithAnErrorShowsTheToastAndKeepsTheCachedForecast() throws Exception {
    // woeid 1 is a place the forecast host does not know: it answers 404
    cache("1", feed("44418"));
    WidgetWeatherActivity activity = start();
    // The cached feed is shown before any network call. The woeid saved with it plays no part in
    // what is displayed.
    assertEquals("17°C", text(activity, R.id.label_temperature_weather));

    // A click on this bar starts a refresh for the saved woeid, 1.
    activity.findViewById(R.id.layout_buttom).performClick();
    idle();
    assertEquals("Unable to retrieve web page. URL may be invalid.", ShadowToast.getTextOfLatestToast());
    // The spinning update icon loses its animation once the failed refresh ends.
    assertNull(activity.findViewById(R.id.action_update).getAnimation());
    assertEquals("17°C", text(activity, R.id.label_temperature_weather));
    // The label adds its prefix to the cached time " 09:15 AM", which the failed refresh left
    // unchanged.
    assertEquals(" Updated in 09:15 AM", text(activity, R.id.label_updated_time));
    assertEquals(feed("44418"), prefs.getString("last_weather_forecast", null));
  }

  @Test
  public void unitSwitchAsksTheForecastInTheOtherUnit() throws Exception {
    // This feed has a current temperature of 25 °C.
    cache("742676", feed("742676"));
    WidgetWeatherActivity activity = start();
    assertEquals("25°C", text(activity, R.id.label_temperature_weather));

    activity.findViewById(R.id.action_settings).performClick();
    // Toggling the switch changes the static unit and refetches the forecast with u=f. The server
    // turns 25 °C into 25 * 9 / 5 + 32 = 77.
    activity.findViewById(R.id.switch_celsius).performClick();
    idle();
    assertEquals("f", YahooWeatherParser.units);
    assertEquals("77°F", text(activity, R.id.label_temperature_weather));
    assertArrayEquals(new int[] {81, 82, 77, 73, 75}, activity.lineChart.highTemps);
    // The saved temperature follows the new unit, not only the label.
    assertEquals("77°F", prefs.getString("temperature", null));

    // A second toggle switches back to "c" and fetches the °C feed again.
    activity.findViewById(R.id.switch_celsius).performClick();
    idle();
    assertEquals("25°C", text(activity, R.id.label_temperature_weather));
  }

  @Test
  public void backClosesThePlaceSearchThenTheDrawerThenTheScreen() {
    WidgetWeatherActivity activity = start();
    View drawer = activity.findViewById(R.id.layout_weather_drawer);
    View placeSearch = activity.findViewById(R.id.layout_place_search);
    activity.findViewById(R.id.action_settings).performClick();
    activity.findViewById(R.id.action_choose_place).performClick();
    // Each back press closes only the innermost open layer: first the place search, then the
    // drawer, and only then the screen.
    back(activity);
    assertEquals(View.GONE, placeSearch.getVisibility());
    assertEquals(View.VISIBLE, drawer.getVisibility());
    back(activity);
    assertEquals(View.GONE, drawer.getVisibility());
    assertFalse(activity.isFinishing());
    back(activity);
    assertTrue(activity.isFinishing());
  }

  /**
   * Activity's default handling acts on Back only at a key-up that follows a tracked key-down, so
   * both events are sent.
   */
  private static void back(WidgetWeatherActivity activity) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  private WidgetWeatherActivity start() {
    // setup() runs create, start, resume and makes the window visible, so the views can be
    // clicked.
    WidgetWeatherActivity activity = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
    idle();
    return activity;
  }

  /** Saves a shown place with its forecast feed, as an earlier visit leaves them. */
  private void cache(String woeid, String feed) {
    // commit() writes synchronously, so the activity built right after sees these values.
    prefs.edit().putString("woeid", woeid).putString("locality", "Cached").putString("country", "Cached")
        .putInt("icon", R.drawable.weather_sunny).putString("last_weather_forecast", feed)
        .putString("time", " 09:15 AM").commit();
  }

  /** The stand-in's feed of a place in °C, as WebFetchTask reads it (line breaks dropped). */
  private static String feed(String woeid) throws Exception {
    // The path is relative, so the tests must run with the project root as the working directory.
    return new String(Files.readAllBytes(new File("stubs/server/data/weather/forecast/" + woeid + ".xml").toPath()),
        "UTF-8").replace("\n", "");
  }

  private static String text(WidgetWeatherActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static void idle() {
    // In paused-looper mode this runs every task already due on the main thread.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
