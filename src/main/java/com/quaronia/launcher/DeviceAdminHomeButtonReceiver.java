package com.quaronia.launcher;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin of the launcher (policy res/xml/device_admin_home_button: force-lock), requested
 * by the "turn screen off" options of the gesture and buttons settings.
 */
public class DeviceAdminHomeButtonReceiver extends DeviceAdminReceiver {
}
