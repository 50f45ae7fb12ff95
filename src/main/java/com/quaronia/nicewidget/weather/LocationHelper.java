/*
 * Wraps network-provider location updates: setCallback stores the receiver weakly, start registers
 * a LocationHelperListener with zero minimum time and distance, and stop unregisters it. The
 * listener reads provider, locationManager and listenerRef straight from this helper.
 */
package com.quaronia.nicewidget.weather;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.lang.ref.WeakReference;

public final class LocationHelper
{
	String provider = LocationManager.NETWORK_PROVIDER;
	WeakReference listenerRef;
	LocationManager locationManager;
	private LocationListener listener;
    
	public final void setCallback(LocationCallback callback){
		this.listenerRef = new WeakReference<LocationCallback>(callback);
	}
	
	public final void start(Context context){
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		listener = new LocationHelperListener(this);
		locationManager.requestLocationUpdates(provider, 0, 0, listener);
	}
	
	public final void stop(){
		// Calling stop before start does nothing, because both fields are still null.
		if(locationManager != null && listener != null){
			locationManager.removeUpdates(listener);
		}
	}
}
