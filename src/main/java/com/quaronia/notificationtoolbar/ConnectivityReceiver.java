/*
 * Keeps the service's Wi-Fi and mobile-data flags in step with broadcasts and redraws the toolbar
 * switches after each change. The custom mobile-state action carries the data state in an extra.
 * Any other action makes the receiver re-read both states from the system.
 */
package com.quaronia.notificationtoolbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {
    final NotificationToolbarService service;

    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if ("con.lo.launcher.ACTION_MOBILE_STATE".equals(action)) {
                    // A missing extra counts as false, so the data switch shows as off.
                    service.networkEnabled = intent.getBooleanExtra("mobile_state", false);
                    service.refreshSwitches();
                } else {
                    try {
                        // Any exception in these steps, such as one from a null NetworkInfo, is
                        // swallowed, and the refresh is skipped.
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo winfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // Connected or connecting both count as on, so the Wi-Fi icon turns on as
                        // soon as a link starts to form.
                        service.wifiEnabled = winfo.isConnectedOrConnecting();
                        service.networkEnabled = service.isMobileDataEnabled();
                        service.refreshSwitches();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    ConnectivityReceiver(NotificationToolbarService toolbarService) {
        super();
        service = toolbarService;
    }
}
