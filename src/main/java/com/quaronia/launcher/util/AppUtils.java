package com.quaronia.launcher.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.quaronia.launcher.R;

import java.util.ArrayList;

/**
 * Static helpers on apps, the premium key and the system toggles (Wi-Fi, mobile data, ringer,
 * brightness, airplane mode).
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    /**
     * The purchase check: true only when the key package is installed and declares the permission
     * named by key. Nothing in the launcher creates or grants the key.
     */
    public static boolean hasPremiumKey(Context context, String keyPackage, String key) {
        try {
            // GET_PERMISSIONS fills info.permissions with the permissions the package declares,
            // not the ones it requests. The array is null when it declares none.
            PackageInfo info = context.getPackageManager().getPackageInfo(keyPackage,
                    PackageManager.GET_PERMISSIONS);
            if (info.permissions != null) {
                for (PermissionInfo permission : info.permissions) {
                    // key must not be null. The match is exact and case-sensitive.
                    if (key.equals(permission.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no key package installed
        }
        return false;
    }

    /** Tells the user that the feature needs the prime key. */
    public static void showPrimeDialog(Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.prime_dialog_title)
                .setMessage(R.string.prime_dialog_message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showAppDetails(Context context, String packageName) {
        // The "package:" URI names the app whose details page opens.
        startActivity(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)));
    }

    /** True when the first character is not a Latin letter. */
    public static boolean isNonAlphabetic(String text) {
        // Null and empty count as non-alphabetic. Only ASCII letters pass, so "É" or a digit
        // counts as non-alphabetic.
        if (text == null || text.length() == 0) {
            return true;
        }
        char c = text.charAt(0);
        return !((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'));
    }

    /** The entries of a ";"-separated list, empty entries left out; never null. */
    public static ArrayList<String> parseList(String list) {
        ArrayList<String> result = new ArrayList<String>();
        if (list != null) {
            // split drops trailing empty strings but keeps leading and middle ones, hence the
            // length check. For example, ";a;;b;" gives [a, b].
            for (String entry : list.split(";")) {
                if (entry.length() != 0) {
                    result.add(entry);
                }
            }
        }
        return result;
    }

    public static void openAppByPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is not installed or has no launcher activity; nothing opens then.
        if (intent != null) {
            startActivity(context, intent);
        }
    }

    /** Brings the package's task to the front; a home app without a launcher entry is reached as HOME. */
    public static void bringAppToFront(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // With setPackage, only that package's home activity can match.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(packageName);
        }
        // REORDER_TO_FRONT brings a running instance forward instead of stacking a new one.
        startActivity(context, intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    public static void openWifiSettings(Context context) {
        startActivity(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openAirplaneModeSettings(Context context) {
        startActivity(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            // Every start here adds NEW_TASK, which a non-Activity context needs to start an
            // activity at all. An intent nothing handles is only logged.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        }
    }

    public static boolean isWifiEnabled(Context context) {
        return wifi(context).isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        wifi(context).setWifiEnabled(enabled);
    }

    private static WifiManager wifi(Context context) {
        // Taken from the application context so the manager does not hold on to an Activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Reads the platform's mobile-data switch, which ConnectivityManager keeps hidden. */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            // The method is hidden, so it is reached by reflection. Any failure (no such method,
            // denied access) reads as off.
            Object on = ConnectivityManager.class.getMethod("getMobileDataEnabled")
                    .invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE));
            // A null result counts as off.
            return Boolean.TRUE.equals(on);
        } catch (Exception e) {
            return false;
        }
    }

    /** Flips the hidden mobile-data switch; platforms that refuse it leave data as it is. */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class)
                    .invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE), enabled);
        } catch (Exception e) {
            Log.w(TAG, "mobile data not switched", e);
        }
    }

    /** 0 silent, 1 normal, 2 vibrate. */
    public static int getRingerIndex(Context context) {
        // The index order is not the AudioManager order (SILENT 0, VIBRATE 1, NORMAL 2). Vibrate
        // is index 2 but mode 1, so always convert with toRingerMode.
        switch (audio(context).getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return 0;
            case AudioManager.RINGER_MODE_VIBRATE:
                return 2;
            default:
                // Any mode other than silent or vibrate counts as normal.
                return 1;
        }
    }

    /** The ringer mode of a ringer index (see getRingerIndex). */
    public static int toRingerMode(int index) {
        switch (index) {
            case 0:
                return AudioManager.RINGER_MODE_SILENT;
            case 2:
                return AudioManager.RINGER_MODE_VIBRATE;
            default:
                // An out-of-range index gives normal.
                return AudioManager.RINGER_MODE_NORMAL;
        }
    }

    public static void setRingerMode(Context context, int ringerMode) {
        // From API 24, changing to or from silent without Do Not Disturb access throws
        // SecurityException.
        audio(context).setRingerMode(ringerMode);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The system brightness 0..255, or -1 when it is automatic. */
    public static int getBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // A missing mode defaults to manual, so the stored level is read.
        if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return -1;
        }
        // 128 is returned when no level is stored.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /** Stores the system brightness; automatic switches the mode and leaves the value. */
    public static void setSystemBrightness(ContentResolver resolver, int value, boolean automatic) {
        // Writing Settings.System needs the WRITE_SETTINGS permission, which from API 23 the user
        // grants by hand.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, automatic
                ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        if (!automatic) {
            // value is stored as given and is not clamped to 0..255.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
        }
    }

    /** Whether the window's own brightness must be left alone; no device here needs that. */
    public static boolean shouldSkipWindowBrightness() {
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isAirplaneModeOn(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Before API 17 the switch lives in Settings.System; from API 17 it lives in
        // Settings.Global.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Switches airplane mode the way platforms before API 17 allow apps to. */
    @SuppressWarnings("deprecation")
    public static void setAirplaneMode(Context context, boolean on) {
        // From API 17 this key has moved to Settings.Global, and a write through Settings.System
        // leaves it unchanged.
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
        // The new state travels in the "state" extra, the same as in the system's own broadcast.
        context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
    }
}
