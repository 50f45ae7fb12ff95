/*
 * Callback that receives each location fix forwarded by LocationHelperListener.
 */
package com.quaronia.nicewidget.weather;

import android.location.Location;

public interface LocationCallback {
	void onLocation(Location location);
}
