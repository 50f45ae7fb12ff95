// Stand-in for the BatMobi ad object factory: the ad service is disabled, so the ad is an empty
// object.
package com.quaronia.ad;

import android.content.Context;

public final class AdLoader {
    private AdLoader() {
    }

    public static Object create(Context context) {
        return new Object();
    }
}
