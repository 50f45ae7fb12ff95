package com.quaronia.nicewidget.weather;

import android.location.Location;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stateless helpers that build Yahoo! request URLs and turn their JSON and RSS responses into
 * WeatherLocation and WeatherForecast objects.
 */
public final class YahooWeatherParser {
	/**
	 * Shared mutable unit passed as the u parameter of every forecast URL built afterwards;
	 * changing it affects all later calls.
	 */
	public static String units = "c";

	public static String buildLocationUrl(Location location) {
		// Latitude and longitude are concatenated with their default Java string form, so the
		// query reads like 51.5,-0.12 inside the quoted places.q argument.
		return "http://where.yahooapis.com/v1/places.q('"
				+ location.getLatitude() + "," + location.getLongitude()
				+ "')?appid=" + "YOUR_YAHOO_APP_ID" + "&format=json";
	}

	/**
	 * Builds the Yahoo! URL that returns weather data for a given location
	 * 
	 * @param woeid
	 *            (Where On Earth ID, Yahoo! System)
	 * @return the Yahoo! URL that returns weather data for a given location
	 */
	public static String buildForecastUrl(String woeid) {
		return "http://weather.yahooapis.com/forecastrss?w=" + woeid
				+ "&u=" + units + "&format=json";
	}

	/**
	 * Builds the Yahoo! URL that returns the places data for a given query
	 * string
	 * 
	 * @param query
	 *            (Name of the place which user wants to get the weather)
	 * @return the Yahoo! URL that returns the places matching the query
	 */
	public static String buildPlaceSearchUrl(String query) {
		// Strips every run of characters other than letters, digits, underscore and space, so
		// quotes and other URL-breaking characters cannot end the quoted query early.
		query = query.replaceAll("[^\\w ]+", "");
		// Only spaces are percent-encoded here; this is enough because the previous line left
		// nothing else that needs escaping.
		query = query.replaceAll(" ", "%20");
		// %2A is an encoded asterisk appended to the query, and count=10 caps the number of places
		// returned.
		return "http://where.yahooapis.com/v1/places.q('"
				+ query
				+ "%2A');count=10?appid="
				+ "YOUR_YAHOO_APP_ID"
				+ "&format=json";
	}

	/**
	 * This method parses a JSON response from Yahoo! Places API to find all
	 * locations included.
	 * 
	 * @param placeJSONStr
	 *            the JSON response from Yahoo! Places API
	 * @return a list of locations
	 * @throws JSONException
	 */
	public static List parsePlaces(String placeJSONStr) throws JSONException {
		List locationList = new ArrayList();

		JSONObject jsonResponse = new JSONObject(placeJSONStr);
		JSONObject places = jsonResponse.getJSONObject("places");
		JSONArray place = places.getJSONArray("place");

		for (int i = 0; i < place.length(); i++) {
			WeatherLocation location = new WeatherLocation();

			JSONObject jo = place.getJSONObject(i);
			// Country is read before the try block, so a place without one aborts the whole parse
			// rather than falling back.
			location.setCountry(jo.getString("country"));
			// A place is expected to have locality1 and woeid; if either lookup throws, the admin1
			// name and its woeid from "admin1 attrs" are used instead.
			try {
				String locality = jo.getString("locality1");
				String woeid = jo.getString("woeid");
				// woeid is set before locality so a missing locality1 leaves nothing half-filled
				// from this branch; the fallback then overwrites both.
				location.setWoeid(woeid);
				location.setLocality(locality);
			} catch (Exception e) {
				// An exception here is not caught and ends the parse for every place.
				String admin1Name = jo.getString("admin1");
				String admin1Woeid = jo.getJSONObject("admin1 attrs")
						.getString("woeid");
				location.setLocality(admin1Name);
				location.setWoeid(admin1Woeid);
			}

			locationList.add(location);
		}

		return locationList;
	}

	/**
	 * Parses the Yahoo! weather RSS response into a weather report.
	 * Returns null for a null or empty response.
	 */
	public static WeatherForecast parseWeather(String weatherXMLStr)
			throws IOException, XmlPullParserException {
		WeatherForecast weatherRep = null;

		// An empty response is treated the same as a missing one, so callers must handle a null
		// report.
		if (weatherXMLStr == null || weatherXMLStr.equals("")) {
			return null;
		} else {
			weatherRep = new WeatherForecast();
		}

		XmlPullParser parser = Xml.newPullParser();
		InputStream inputStream = new ByteArrayInputStream(
				weatherXMLStr.getBytes());
		parser.setInput(inputStream, "UTF-8");

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// Only start tags carry data; each recognised element is read purely from its
			// attributes, and unknown attributes are ignored.
			case XmlPullParser.START_TAG: {

				if ("units".equals(parser.getName())) {

					for (int iCount = parser.getAttributeCount(), i = 0; i < iCount; i++) {

						if ("speed".equals(parser.getAttributeName(i))) {
							weatherRep.getUnits().speed = parser.getAttributeValue(i);
						} else if ("pressure".equals(parser.getAttributeName(i))) {
							weatherRep.getUnits().pressure = parser.getAttributeValue(i);
						} else if ("distance".equals(parser.getAttributeName(i))) {
							weatherRep.getUnits().distance = parser.getAttributeValue(i);
						} else if ("temperature"
								.equals(parser.getAttributeName(i))) {
							weatherRep.getUnits().temperature = parser.getAttributeValue(i);
						}

					}
					Log.e("units", weatherRep.getUnits().toString());

				} else if ("wind".equals(parser.getName())) {

					for (int iCount = parser.getAttributeCount(), i = 0; i < iCount; i++) {

						if ("speed".equals(parser.getAttributeName(i))) {
							weatherRep.getWind().speed = parser.getAttributeValue(i);
						} else if ("direction".equals(parser.getAttributeName(i))) {
							weatherRep.getWind().direction = parser.getAttributeValue(i);
						} else if ("chill".equals(parser.getAttributeName(i))) {
							weatherRep.getWind().chill = parser.getAttributeValue(i);
						}

					}

					Log.e("wind",weatherRep.getWind().toString());
				} else if ("atmosphere".equals(parser.getName())) {

					for (int iCount = parser.getAttributeCount(), i = 0; i < iCount; i++) {

						if ("pressure".equals(parser.getAttributeName(i))) {
							weatherRep.getAtmosphere().pressure = parser.getAttributeValue(i);
						} else if ("rising".equals(parser.getAttributeName(i))) {
							weatherRep.getAtmosphere().rising = parser.getAttributeValue(i);
						} else if ("visibility".equals(parser.getAttributeName(i))) {
							weatherRep.getAtmosphere().visibility = parser.getAttributeValue(i);
						} else if ("humidity".equals(parser.getAttributeName(i))) {
							weatherRep.getAtmosphere().humidity = parser.getAttributeValue(i);
						}

					}
					Log.e("atmosphere", weatherRep.getAtmosphere().toString());
				} else if ("astronomy".equals(parser.getName())) {

					for (int iCount = parser.getAttributeCount(), i = 0; i < iCount; i++) {

						if ("sunset".equals(parser.getAttributeName(i))) {
							weatherRep.getAstronomy().sunset = parser.getAttributeValue(i);
						} else if ("sunrise".equals(parser.getAttributeName(i))) {
							weatherRep.getAstronomy().sunrise = parser.getAttributeValue(i);
						}

					}
					Log.e("astronomy", weatherRep.getAstronomy().toString());
				} else if ("condition".equals(parser.getName())) {

					for (int iCount = parser.getAttributeCount(), i = 0; i < iCount; i++) {

						if ("date".equals(parser.getAttributeName(i))) {
							weatherRep.getCondition().date = parser.getAttributeValue(i);
						} else if ("temp".equals(parser.getAttributeName(i))) {
							weatherRep.getCondition().temp = parser.getAttributeValue(i);
						} else if ("code".equals(parser.getAttributeName(i))) {
							weatherRep.getCondition().code = parser.getAttributeValue(i);
						} else if ("text".equals(parser.getAttributeName(i))) {
							weatherRep.getCondition().text = parser.getAttributeValue(i);
						}

					}
					Log.e("condition", weatherRep.getCondition().toString());

				} else if ("forecast".equals(parser.getName())) {
					// Each forecast element creates a new DailyForecast, so the report gets one
					// entry per element in document order.
					DailyForecast forecast = new DailyForecast();
					for (int iCount = parser.getAttributeCount(), i = 0; i < iCount; i++) {

						if ("date".equals(parser.getAttributeName(i))) {
							forecast.date = parser.getAttributeValue(i);
						} else if ("code".equals(parser.getAttributeName(i))) {
							forecast.code = parser.getAttributeValue(i);
						} else if ("text".equals(parser.getAttributeName(i))) {
							forecast.text = parser.getAttributeValue(i);
						} else if ("high".equals(parser.getAttributeName(i))) {
							forecast.high = parser.getAttributeValue(i);
						} else if ("low".equals(parser.getAttributeName(i))) {
							forecast.low = parser.getAttributeValue(i);
						} else if ("day".equals(parser.getAttributeName(i))) {
							forecast.day = parser.getAttributeValue(i);
						}

					}
					Log.e("forecast", forecast.toString());
					weatherRep.addForecast(forecast);
				}

				break;
			}

			default:
				break;
			}
			eventType = parser.next();
		}
		return weatherRep;
	}
}
