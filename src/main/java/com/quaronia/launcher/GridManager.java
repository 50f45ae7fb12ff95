package com.quaronia.launcher;

import android.content.Context;

/**
 * Decides the desktop grid of the device and hands out its profile.
 */
final class GridManager {
    private final DeviceProfile deviceProfile;

    GridManager(Context context) {
        // Built once here; the same profile is handed out on every call.
        deviceProfile = new DeviceProfile(context.getResources());
    }

    DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }
}
