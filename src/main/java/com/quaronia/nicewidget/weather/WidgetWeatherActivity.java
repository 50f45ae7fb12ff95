/*
 * Shows a full-screen forecast over a blurred, eighth-size copy of the wallpaper. On create it
 * rebuilds the saved location and passes the saved forecast text and time to ForecastParseTask.
 * showForecast fills the labels, icons and chart from a parsed forecast and saves the location.
 * updateForecast fetches fresh text with request code 102, which onResult saves and parses again,
 * while code 103 turns a country lookup's capital into a place search sent to the settings drawer
 * with code 101. All state persists in one private preferences file.
 */
package com.quaronia.nicewidget.weather;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaronia.blurfilter.BlurFilter;
import com.quaronia.launcher.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetWeatherActivity extends Activity implements WeatherCallback{
    /**
     * Static, so it outlives any single activity. It is set through setListener and told in
     * onDestroy.
     */
    public static WeakReference listener;
    WeatherSettingsDrawer drawer;
	private SharedPreferences preferences;
    TextView locationLabel;
    TextView temperatureLabel;
    LineChartView lineChart;
    private View settingsButton;
    private RelativeLayout bottomLayout;
    TextView updatedLabel;
    ImageView weatherIcon;
	WeatherLocation weatherInfo;
    private View backButton;
	Animation rotateAnimation;
	WebFetchTask forecastTask;
    LinearLayout dateLayout, imageLayout, dataLayout;
    TextView weatherLabel;
    View updateButton;
    /**
     * One editor shared by every save helper; each put is committed at once.
     */
    SharedPreferences.Editor preferencesEditor;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.setContentView(R.layout.widget_weather_activity_main);
        settingsButton = findViewById(R.id.action_settings);
        bottomLayout = (RelativeLayout)findViewById(R.id.layout_buttom);
        updateButton = this.findViewById(R.id.action_update);
        locationLabel = (TextView) this.findViewById(R.id.label_location);
        weatherIcon = (ImageView) this.findViewById(R.id.image_weather);
        temperatureLabel = (TextView) this.findViewById(R.id.label_temperature_weather);
        weatherLabel = (TextView) this.findViewById(R.id.label_weather);
        dateLayout = (LinearLayout) this.findViewById(R.id.layout_middle_label_date);
        imageLayout = (LinearLayout) this.findViewById(R.id.layout_middle_image_weather);
        dataLayout = (LinearLayout) this.findViewById(R.id.layout_middle_label_data);
        updatedLabel = (TextView) this.findViewById(R.id.label_updated_time);
        backButton = findViewById(R.id.action_back);
		lineChart = (LineChartView) findViewById(R.id.image_line_chart);
        drawer = new WeatherSettingsDrawer(this, this);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.widget_weather_tween_rotate);
		preferences = getPreferences(this);
        preferencesEditor = preferences.edit();
		View rootContainer = this.findViewById(R.id.layout_boss);
		Context context = this.getApplicationContext();
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		// blurred, downscaled copy of the wallpaper as background
		Bitmap outBitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
		// Each side is an eighth of the wallpaper, e.g. 1440 x 1280 gives 180 x 160.
		Bitmap outBitmapScaled = Bitmap.createBitmap((int)((float)outBitmap.getWidth()/8), (int)((float)outBitmap.getHeight()/8), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outBitmapScaled);
		// The translate comes before the scale, so the offset is already in scaled pixels to match
		// the eighth-size bitmap.
		canvas.translate(-rootContainer.getLeft()/8f, -rootContainer.getTop()/8f);
		canvas.scale(1/8f, 1/8f);
		Paint paint = new Paint();
		// Bitmap filtering smooths the downscaled copy before the blur.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(outBitmap, 0, 0, paint);
		outBitmapScaled = BlurFilter.blur(outBitmapScaled);
		rootContainer.setBackground(new BitmapDrawable(context.getResources(), outBitmapScaled));

        bottomLayout.setOnClickListener(new BottomClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        settingsButton.setOnClickListener(new SettingsClickListener(this));
		weatherInfo = loadWeatherInfo(preferences);
		// Both the cached forecast text and its time may be null on first launch.
		new ForecastParseTask(this, weatherInfo, preferences.getString("time", null)).execute(new String[]{preferences.getString("last_weather_forecast", null)});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the sub-panel first and then the drawer, consuming the key each
                // time; otherwise the default handling runs.
                if (drawer.isSubPanelShowing()) {
                    drawer.closeSubPanel();
                    return true;
                }
                else if (drawer.isShowing()) {
                    drawer.close();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    static void showForecast(WidgetWeatherActivity activity, WeatherForecast forecast, WeatherLocation location, String updatedTime) {
        if (forecast == null || location == null) {
            return;
        }
        StringBuilder temperature = new StringBuilder();
        temperature.append(forecast.getCondition().temp);
        // Any unit other than "C" is shown as Fahrenheit, and the chart and drawer are switched to
        // match.
        if ("C".equals(forecast.getUnits().temperature)) {
            temperature.append("°C");
            activity.lineChart.setUnit("°C");
            activity.drawer.setCelsius(true);
        } else {
            temperature.append("°F");
            activity.lineChart.setUnit("°F");
            activity.drawer.setCelsius(false);
        }
        activity.temperatureLabel.setText(temperature.toString());
        activity.weatherLabel.setText(forecast.getCondition().text);
        int[] icons = WeatherForecast.getIconResources();
        int code = Integer.parseInt(forecast.getCondition().code);
        // The condition code is used directly as an index into the icon array.
        activity.weatherIcon.setImageResource(icons[code]);
        // The arrays always hold five values. If the layout has fewer date children, the rest stay
        // 0 and are still passed to the chart.
        int[] highTemps = new int[5];
        int[] lowTemps = new int[5];
        for (int i = 0; i < activity.dateLayout.getChildCount(); i++) {
            DailyForecast day = (DailyForecast) forecast.getForecasts().get(i);
            ((TextView) activity.dateLayout.getChildAt(i)).setText(day.day);
            ((ImageView) activity.imageLayout.getChildAt(i)).setImageResource(icons[Integer.parseInt(day.code)]);
            highTemps[i] = Integer.parseInt(day.high);
            lowTemps[i] = Integer.parseInt(day.low);
        }
        activity.lineChart.setData(highTemps, lowTemps);
        ((TextView) activity.dataLayout.getChildAt(0)).setText(forecast.getAstronomy().sunrise);
        ((TextView) activity.dataLayout.getChildAt(1)).setText(forecast.getAstronomy().sunset);
        ((TextView) activity.dataLayout.getChildAt(2))
                .setText(String.valueOf(forecast.getWind().speed) + " " + forecast.getUnits().speed);
        ((TextView) activity.dataLayout.getChildAt(3))
                .setText(String.valueOf(forecast.getWind().direction) + "°");
        ((TextView) activity.dataLayout.getChildAt(4))
                .setText(String.valueOf(forecast.getAtmosphere().visibility) + " mi");
        ((TextView) activity.dataLayout.getChildAt(5))
                .setText(String.valueOf(forecast.getAtmosphere().humidity) + "%");
        if (updatedTime == null) {
            // A null time means fresh data: it is stamped now, e.g. " 03:07 PM" with a leading
            // space, and saved.
            updatedTime = new SimpleDateFormat(" hh:mm a").format(new Date());
            saveTime(updatedTime, activity.preferencesEditor);
        }
        activity.updatedLabel.setText(" Updated in" + updatedTime);
        // Stops the rotation that updateForecast starts on the update button.
        activity.updateButton.clearAnimation();
        location.setTemperature(temperature.toString());
        location.setIcon(icons[code]);
        activity.locationLabel.setText(location.getLocality());
        activity.drawer.setLocality(location.getLocality());
        // Saved with the new temperature and icon, so loadWeatherInfo can rebuild it on the next
        // launch.
        saveWeatherInfo(location, activity.preferencesEditor);
    }

    @Override
    public final void onResult(String data, int requestCode) {
        switch (requestCode) {
            case 102:
                // The raw text is saved before parsing. The null time makes showForecast stamp the
                // current time.
                saveForecast(data, preferencesEditor);
				new ForecastParseTask(this, weatherInfo, null).execute(new String[]{data});
				break;
			case 103:
			try {
                // Expects a JSON array whose first object has a "capital" string; a parse failure
                // goes to onError.
                JSONObject json = new JSONArray(data).getJSONObject(0);
				String dataURL = YahooWeatherParser.buildPlaceSearchUrl(json.getString("capital"));
                WebFetchTask task = new WebFetchTask();
                // The place search result goes to the drawer with code 101, not back to this
                // activity.
                task.setListener(drawer);
                task.setRequestCode(101);
                task.execute(new String[]{dataURL});
            } catch (JSONException e) {
                onError(e);
            }
			break;
			// Any other request code is ignored.
			default:
		}
    }
	
	@Override
	public final void onError(Exception e)
	{
		// Stops the refresh rotation and shows the error text as a toast.
		updateButton.clearAnimation();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    static void updateForecast(WidgetWeatherActivity activity, WeatherLocation location) {
        if (location == null) {
            return;
        }
        String url = YahooWeatherParser.buildForecastUrl(location.getWoeid());
        if (activity.forecastTask != null) {
            // A previous fetch is cancelled first, passing true unless it was already cancelled.
            activity.forecastTask.cancel(!activity.forecastTask.isCancelled());
        }
        activity.forecastTask = new WebFetchTask();
        activity.forecastTask.setListener(activity);
        activity.forecastTask.setRequestCode(102);
        activity.forecastTask.execute(new String[]{url});
        if (activity.updateButton != null) {
            activity.updateButton.startAnimation(activity.rotateAnimation);
        }
    }

    public static void saveWeatherInfo(WeatherLocation weatherLocation, SharedPreferences.Editor edit) {
		if(edit == null || weatherLocation == null){
			return;
		}
        // Each value is committed as it is put; nothing is written if the editor or location is
        // null.
        edit.putString("locality", weatherLocation.getLocality()).commit();
        edit.putString("woeid", weatherLocation.getWoeid()).commit();
        edit.putString("country", weatherLocation.getCountry()).commit();
        edit.putInt("icon", weatherLocation.getIcon()).commit();
        edit.putString("temperature", weatherLocation.getTemperature()).commit();
	}
	
	public static WeatherLocation loadWeatherInfo(SharedPreferences preferences) {
		WeatherLocation weatherInfo = null;
		// Both a woeid and a nonzero icon are required; icon 0 is the default, so a location saved
		// without a nonzero icon is not restored.
		if(preferences.getString("woeid", null) != null && preferences.getInt("icon", 0) != 0){
			weatherInfo = new WeatherLocation();
			weatherInfo.setLocality(preferences.getString("locality", null));
			weatherInfo.setWoeid(preferences.getString("woeid", null));
			weatherInfo.setCountry(preferences.getString("country", null));
			weatherInfo.setIcon(preferences.getInt("icon", 0));
			weatherInfo.setTemperature(preferences.getString("temperature", null));
		}
		return weatherInfo;
	}

    public static void saveForecast(String data, SharedPreferences.Editor edit) {
        // A null text is skipped, so the last saved forecast stays in place.
        if(edit == null || data == null){
            return;
        }
        edit.putString("last_weather_forecast", data).commit();
    }

	public static void saveTime(String updatedTime, SharedPreferences.Editor editor) {
		if(editor == null || updatedTime == null){
			return;
		}
        editor.putString("time", updatedTime).commit();
	}
	
	public static SharedPreferences.Editor getEditor(Context context) {
		// Each call returns a new editor for the same file that getPreferences reads.
		return context.getSharedPreferences("widget_weather_preference", MODE_PRIVATE).edit();
	}
	
	public static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences("widget_weather_preference", MODE_PRIVATE);
	}
	
	@Override
	protected void onDestroy() {
		// Notified before super.onDestroy, while the activity is still whole.
		if(listener != null && listener.get() != null){
			((WeatherActivityListener) listener.get()).onActivityDestroyed();
		}
		super.onDestroy();
	}
	
	public static void start(Context context){
		// The intent carries no new-task flag, so an Activity context is expected.
		context.startActivity(new Intent(context, WidgetWeatherActivity.class));
	}
	
	public static void setListener(WeatherActivityListener listener){
		WidgetWeatherActivity.listener = new WeakReference(listener);
	}
}
