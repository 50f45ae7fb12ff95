/*
 * Downloads one URL's body as text on a background thread and reports it on the main thread to a
 * weakly held WeatherCallback, tagged with the request code set beforehand. The background step
 * returns either the String body or the IOException it caught, and onPostExecute tells them apart
 * with instanceof. A failure is logged, then replaced by a general IOException for onError.
 * Nothing is delivered if no listener was set or the listener has been collected.
 */
package com.quaronia.nicewidget.weather;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class WebFetchTask extends AsyncTask
{
    private WeakReference listener;
	/**
	 * Stays -1 unless setRequestCode is called before execute; receivers switch on this value.
	 */
	private int requestCode = -1;
    private int responseCode;

    public final void setListener(WeatherCallback listener)
    {
        this.listener = new WeakReference<WeatherCallback>(listener);
    }
    
    public final void setRequestCode(int code){
    	requestCode = code;
	}

    private Object fetch(String... params){
        // Only the first parameter is used as the URL.
        String urlString = params[0];
        try {
            return downloadPage(urlString);
        } catch (IOException e) {
            return e;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Callers pass a String[] to execute, and that array arrives here as params, so the cast
        // holds.
        return fetch((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
		if(listener == null || listener.get() == null){
			return;
		}
        if (result instanceof String) {
            ((WeatherCallback) listener.get()).onResult((String) result, requestCode);
        } else if (result instanceof IOException) {
            Exception e = (IOException) result;
            Log.e("ConnectTask", e.getMessage());
            ((WeatherCallback) listener.get()).onError(new IOException("Unable to retrieve web page. URL may be invalid."));
        }

    }

    private String downloadPage(String urlString) throws IOException
    {
        InputStream stream = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
            // Both limits are 10 seconds; a timeout raises an IOException and so reaches onError.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(10000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());

            conn.connect();
            responseCode = conn.getResponseCode();
            String message = "The response is: " + responseCode + Locale.getDefault().getLanguage();
            // HttpURLConnection throws from getInputStream for error statuses, so these also take
            // the IOException path.
            stream = conn.getInputStream();
            return readStream(stream);

        } finally {
            // The stream is closed only if it was opened; exceptions still propagate to fetch.
            if (stream != null) {
                stream.close();
            }
        }
    }

    private static String readStream(InputStream stream) throws IOException
    {
        // readLine strips line endings and the lines are joined with nothing between them, e.g.
        // "a\nb" becomes "ab".
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
            stringBuilder.append(line);
        return stringBuilder.toString();
    }

    /**
     * Country of the default locale, e.g. "US", or an empty string if the locale has none.
     */
    public static String getCountryCode(){
        return Locale.getDefault().getCountry();
    }
}
