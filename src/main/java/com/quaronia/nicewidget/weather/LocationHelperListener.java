/*
 * Handles location updates for one LocationHelper. Each fix is compared with the manager's last
 * known fix for the helper's provider and kept in lastLocation if judged better, then logged. The
 * fix is passed on to the helper's callback whether or not it won, as long as that callback is
 * still referenced. Provider and status changes are only logged.
 */
package com.quaronia.nicewidget.weather;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

final class LocationHelperListener implements LocationListener
{
    private Location lastLocation;
    final LocationHelper locationHelper;
    
    LocationHelperListener(LocationHelper helper){
    	locationHelper = helper;
	}
	
    @Override
	public final void onLocationChanged(Location location)
	{
		// locationManager is set in LocationHelper.start before this listener is registered, so it
		// is present when updates arrive.
		lastLocation = locationHelper.locationManager.getLastKnownLocation(locationHelper.provider);
		if(isBetterLocation(location, lastLocation)){
			lastLocation = location;
		}
        Log.e("LocationHelper", location.getLatitude() + " " + location.getLongitude());
		// The weak reference may be cleared at any time, so a collected callback simply receives
		// nothing.
		if(locationHelper.listenerRef != null && locationHelper.listenerRef.get() != null){
		    ((LocationCallback) locationHelper.listenerRef.get()).onLocation(location);
        }
	}

	@Override
	public final void onProviderDisabled(String provider)
	{
		Log.e("LocationHelper", provider);
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
		Log.e("LocationHelper", provider);
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
		Log.e("LocationHelper", provider);
	}

    private static final int ONE_HOUR = 1000 * 60 * 60;
	/**
	 * A null last fix always loses. A fix over an hour newer wins and one over an hour older
	 * loses; within the hour, accuracy and provider decide.
	 */
	private static boolean isBetterLocation(Location location, Location lastKnownLocation)
	{
		if (lastKnownLocation == null)
		{
			return true;
		}
        long timeDelta = location.getTime() - lastKnownLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > ONE_HOUR;
        boolean isSignificantlyOlder = timeDelta < -ONE_HOUR;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer)
        {
            return true;
        }
        else if (!isSignificantlyOlder)
        {
            // getAccuracy is a radius, so a larger value means a worse fix. The cast drops the
            // fraction, e.g. 30.7 against 30.0 gives 0 and counts as neither better nor worse.
            int accuracyDelta = (int) (location.getAccuracy() - lastKnownLocation.getAccuracy());
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isMoreAccurate = accuracyDelta < 0;
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

            String provider = location.getProvider();
            String lastProvider = lastKnownLocation.getProvider();
            boolean isFromSameProvider = provider == null ? lastProvider == null : provider.equals(lastProvider);

            // Since && binds tighter than ||, there are three ways to win: more accurate; newer
            // and not less accurate; or newer, at most 200 worse and from the same provider. For
            // example, a newer fix at 50 against 30 from the same provider wins.
            if (isMoreAccurate || isNewer && !isLessAccurate || isNewer && !isSignificantlyLessAccurate
                    && isFromSameProvider) { return true; }
            return false;
        }
        else return false;
	}
}
