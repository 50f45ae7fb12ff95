package com.quaronia.nicewidget.weather;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaronia.launcher.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Settings drawer of the weather screen: the °C/°F switch, and a place search sub-panel whose
 * chosen place becomes the screen's place and has its forecast loaded.
 */
final class WeatherSettingsDrawer implements WeatherCallback {
    final WidgetWeatherActivity activity;
    private final View panel;
    private final View subPanel;
    private final CompoundButton celsiusSwitch;
    private final TextView localityButton;
    private final EditText queryEdit;
    private final ArrayAdapter placeNames;
    /** WeatherLocation results of the last search, in list order. */
    private List places = new ArrayList();

    /**
     * context supplies the views and activity the place and forecast calls; the layout must hold
     * every id looked up here.
     */
    WeatherSettingsDrawer(Activity context, WidgetWeatherActivity activity) {
        this.activity = activity;
        panel = context.findViewById(R.id.layout_weather_drawer);
        subPanel = context.findViewById(R.id.layout_place_search);
        celsiusSwitch = (CompoundButton) context.findViewById(R.id.switch_celsius);
        localityButton = (TextView) context.findViewById(R.id.action_choose_place);
        queryEdit = (EditText) context.findViewById(R.id.edit_place_query);
        placeNames = new ArrayAdapter(context, android.R.layout.simple_list_item_1);
        ListView placeList = (ListView) context.findViewById(R.id.list_places);
        placeList.setAdapter(placeNames);
        placeList.setOnItemClickListener(new PlaceItemClickListener(this));
        // Set before the listener is attached, so the starting state triggers no reload.
        celsiusSwitch.setChecked("c".equals(YahooWeatherParser.units));
        celsiusSwitch.setOnCheckedChangeListener(new UnitSwitchListener(this));
        localityButton.setOnClickListener(new ChoosePlaceClickListener(this));
        context.findViewById(R.id.action_place_search).setOnClickListener(new PlaceSearchClickListener(this));
    }

    final void open() {
        panel.setVisibility(View.VISIBLE);
    }

    final boolean isShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    final void close() {
        // Closing hides the sub-panel too, so the next open() shows only the main panel.
        closeSubPanel();
        panel.setVisibility(View.GONE);
    }

    final void openSubPanel() {
        subPanel.setVisibility(View.VISIBLE);
    }

    final boolean isSubPanelShowing() {
        return subPanel.getVisibility() == View.VISIBLE;
    }

    final void closeSubPanel() {
        subPanel.setVisibility(View.GONE);
    }

    /** Shows the unit of the forecast on screen; later forecasts are asked in that unit. */
    final void setCelsius(boolean celsius) {
        // The unit is stored before the switch moves, so the switch's own listener sees no change
        // and starts no reload.
        YahooWeatherParser.units = celsius ? "c" : "f";
        celsiusSwitch.setChecked(celsius);
    }

    /** The user's switch: a unit other than the one asked so far reloads the forecast in it. */
    final void switchUnit(boolean celsius) {
        String units = celsius ? "c" : "f";
        // Equal units do nothing, which covers the switch being moved by setCelsius.
        if (!units.equals(YahooWeatherParser.units)) {
            YahooWeatherParser.units = units;
            // Reloads the current place; a unit change never alters which place is shown.
            WidgetWeatherActivity.updateForecast(activity, activity.weatherInfo);
        }
    }

    final void setLocality(String locality) {
        localityButton.setText(locality);
    }

    /** Asks the place search for the typed name; the places come back to onResult as request 101. */
    final void searchPlaces() {
        WebFetchTask task = new WebFetchTask();
        task.setListener(this);
        // onResult acts only on this request code.
        task.setRequestCode(101);
        // The typed text goes to buildPlaceSearchUrl as it is, even when empty.
        task.execute(new String[]{YahooWeatherParser.buildPlaceSearchUrl(queryEdit.getText().toString())});
    }

    /** Makes the place at this list position the screen's place and loads its forecast. */
    final void choosePlace(int position) {
        // position must be within the last search results; each element is taken to be a
        // WeatherLocation.
        WeatherLocation place = (WeatherLocation) places.get(position);
        // Set before the reload, so later refreshes from the bottom bar or unit switch use this
        // place too.
        activity.weatherInfo = place;
        setLocality(place.getLocality());
        close();
        WidgetWeatherActivity.updateForecast(activity, place);
    }

    @Override
    public final void onResult(String data, int requestCode) {
        // Any other request code leaves the list and places untouched.
        if (requestCode != 101) {
            return;
        }
        try {
            // A response that is not valid JSON empties the list rather than keeping old results,
            // so positions still match.
            places = YahooWeatherParser.parsePlaces(data);
        } catch (JSONException e) {
            places = new ArrayList();
        }
        // Clearing and refilling in the order of places keeps each list position equal to its
        // index in places, which choosePlace relies on.
        placeNames.clear();
        for (Object place : places) {
            // Shown as locality and country, e.g. "Paris" and "France" give "Paris, France".
            placeNames.add(((WeatherLocation) place).getLocality() + ", " + ((WeatherLocation) place).getCountry());
        }
    }

    @Override
    public final void onError(Exception e) {
        // Only a short toast; the place list and places keep their last contents.
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
