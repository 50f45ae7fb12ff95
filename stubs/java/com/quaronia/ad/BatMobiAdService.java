// Stand-in for the BatMobi ad service wrapper: ads are disabled, so nothing is ever loaded.
package com.quaronia.ad;

import android.content.Context;

public final class BatMobiAdService {
    private BatMobiAdService() {
    }

    public static boolean isAdEnabled(Context context) {
        return false;
    }

    public static void loadAd(Context context, Object ad) {
    }
}
