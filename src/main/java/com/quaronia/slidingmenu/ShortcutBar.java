/*
 * Builds a strip of five quick-setting tiles for wifi, mobile data, ringer, brightness and
 * airplane mode, inflated into this LinearLayout. The constructor reads each current state, wires
 * the click listeners, and registers receivers for ringer, airplane and connectivity broadcasts
 * plus one observer on two brightness settings. Those callbacks update the tiles through the
 * package-visible fields and methods here. Clicks toggle settings through AppUtils or cycle the
 * ringer and brightness indices. Brightness changes go out as broadcasts, and the static helpers
 * then apply a value to an Activity window and the system setting. unregisterReceivers must be
 * called to release the constructor's registrations.
 */
package com.quaronia.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.quaronia.launcher.R;
import com.quaronia.launcher.util.FontPrefs;
import com.quaronia.launcher.util.AppUtils;
import com.quaronia.launcher.util.EventLogger;
import com.quaronia.launcher.util.Slog;

public final class ShortcutBar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Indexes brightnessIcons and brightnessValues in parallel, range 0 to 3, where 3 is the
     * automatic entry.
     */
    int brightnessIndex = 0;
    private int[] brightnessIcons = new int[]{R.drawable.switch_brightness_low, R.drawable.switch_brightness_middle, R.drawable.switch_brightness_high, R.drawable
            .switch_brightness_auto};
    // -1 selects automatic brightness
    private int[] brightnessValues = new int[]{64, 128, 192, -1};
    /**
     * Indexes ringerIcons and ringerLabels in parallel, range 0 to 2; written by clicks, the
     * constructor and RingerModeReceiver.
     */
    int ringerIndex = 0;
    private int[] ringerIcons = new int[]{R.drawable.switch_ringer_off_vibrate_off, R.drawable.switch_ringer_on_vibrate_off, R.drawable.switch_ringer_off_vibrate_on};
    private int[] ringerLabels = new int[]{R.string.ringer_mute, R.string.ringer_sound, R.string.ringer_vibrate};
    /**
     * Created at field initialisation so they exist before the constructor registers them; each
     * keeps a back-reference to this panel.
     */
    private BroadcastReceiver ringerReceiver = new RingerModeReceiver(this);
    private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);
    /**
     * The no-argument Handler binds to the constructing thread's looper, so onChange runs on that
     * thread.
     */
    private ContentObserver brightnessObserver = new BrightnessObserver(this, new Handler());
    private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);
    /**
     * Package-visible because the receivers read it; every registration uses this context, so
     * unregistering must use it too.
     */
    Context context;
    private Handler handler;
    private View rootView;
    LinearLayout wifiLayout;
    LinearLayout dataLayout;
    private LinearLayout ringerLayout;
    private LinearLayout brightnessLayout;
    LinearLayout airplaneLayout;
    private ImageView ringerImage;
    private ImageView brightnessImage;
    private TextView wifiText;
    private TextView dataText;
    private TextView ringerText;
    private TextView brightnessText;
    private TextView airplaneText;

    public ShortcutBar(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        // Inflating with this as root attaches the layout's children to the panel and returns the
        // panel itself, so rootView is this.
        this.rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sliding_bar_shortcut_viewpager_fragment1, this);
        this.wifiLayout = (LinearLayout) this.rootView.findViewById(R.id.shortcut_layout_wifi);
        this.dataLayout = (LinearLayout) this.rootView.findViewById(R.id.shortcut_layout_data);
        this.ringerLayout = (LinearLayout) this.rootView.findViewById(R.id.shortcut_layout_ringer);
        this.brightnessLayout = (LinearLayout) this.rootView.findViewById(R.id.shortcut_layout_moon);
        this.airplaneLayout = (LinearLayout) this.rootView.findViewById(R.id.shortcut_layout_airplane);
        this.ringerImage = (ImageView) this.rootView.findViewById(R.id.shortcut_img_ringer);
        this.brightnessImage = (ImageView) this.rootView.findViewById(R.id.shortcut_img_moon);
        this.wifiText = (TextView) this.rootView.findViewById(R.id.shortcut_text_wifi);
        this.dataText = (TextView) this.rootView.findViewById(R.id.shortcut_text_data);
        this.ringerText = (TextView) this.rootView.findViewById(R.id.shortcut_text_ringer);
        this.brightnessText = (TextView) this.rootView.findViewById(R.id.shortcut_text_moon);
        this.airplaneText = (TextView) this.rootView.findViewById(R.id.shortcut_text_airplane);
        // The custom typeface goes on the five labels only when FontPrefs supplies one; otherwise
        // the layout's default stays.
        Typeface font = FontPrefs.getTypeface(this.context);
        if (font != null) {
            int fontStyle = FontPrefs.getTypefaceStyle(this.context);
            this.wifiText.setTypeface(font, fontStyle);
            this.dataText.setTypeface(font, fontStyle);
            this.ringerText.setTypeface(font, fontStyle);
            this.brightnessText.setTypeface(font, fontStyle);
            this.airplaneText.setTypeface(font, fontStyle);
        }
        // Each state read has its own try block, so one failing query leaves that tile unselected
        // but still lets the rest and the listener setup run.
        try {
            this.dataLayout.setSelected(AppUtils.isMobileDataEnabled(this.context));
        } catch (Exception e) {
        }
        try {
            this.wifiLayout.setSelected(AppUtils.isWifiEnabled(this.context));
        } catch (Exception e) {
        }
        try {
            // Passing false redraws the tile only and does not write the ringer mode back to the
            // system.
            this.ringerIndex = AppUtils.getRingerIndex(this.context);
            this.updateRingerState(this.ringerIndex, false);
        } catch (Exception e) {
        }
        try {
            // setBrightness also sends the update broadcast, so building the panel announces the
            // current brightness.
            this.setBrightness(AppUtils.getBrightness(this.context));
            this.brightnessText.setSelected(true);
        } catch (Exception e) {
        }
        try {
            this.airplaneLayout.setSelected(AppUtils.isAirplaneModeOn(this.context));
        } catch (Exception e) {
        }
        this.wifiLayout.setOnClickListener(this);
        this.ringerLayout.setOnClickListener(this);
        this.brightnessLayout.setOnClickListener(this);
        this.airplaneLayout.setOnClickListener(this);
        this.dataLayout.setOnClickListener(this);
        // Only the wifi tile gets a long-click listener.
        this.wifiLayout.setOnLongClickListener(this);
        this.context.registerReceiver(this.ringerReceiver, new IntentFilter("android.media.RINGER_MODE_CHANGED"));
        this.context.registerReceiver(this.airplaneReceiver, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        // One observer covers both the level key and the mode key, so a manual level change and a
        // switch to automatic both reach BrightnessObserver.onChange.
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, this.brightnessObserver);
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, this.brightnessObserver);
        this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Undoes the four registrations made by the constructor on the same context. Only the observer
     * field is cleared afterwards, so later calls skip it.
     */
    public final void unregisterReceivers() {
        if (this.ringerReceiver != null) {
            this.context.unregisterReceiver(this.ringerReceiver);
        }

        if (this.airplaneReceiver != null) {
            this.context.unregisterReceiver(this.airplaneReceiver);
        }

        if (this.brightnessObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(this.brightnessObserver);
            this.brightnessObserver = null;
        }

        if (this.connectivityReceiver != null) {
            this.context.unregisterReceiver(this.connectivityReceiver);
        }

    }

    /**
     * Tiles are matched by identity. For the airplane, wifi and data tiles, the tile's selected
     * flag is taken as the current state, and the new state is its negation.
     */
    public final void onClick(View v) {
        if (v == this.airplaneLayout) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Below API 17 the setting is written directly and the tile flips at once.
                boolean wasSelected = this.airplaneLayout.isSelected();
                AppUtils.setAirplaneMode(this.context, !wasSelected);
                this.airplaneLayout.setSelected(!wasSelected);
            } else {
                // Airplane mode can no longer be toggled directly from API 17 on
                AppUtils.openAirplaneModeSettings(this.context);
                // On newer versions the tile is not flipped here and is left for airplaneReceiver
                // to update.
                this.sendUpdateMessage();
            }

            EventLogger.logEvent("Sidebar", "airPlant");
        }

        if (v == this.wifiLayout) {
            // If setWifiEnabled throws, setSelected is skipped and the tile keeps its old state.
            try {
                boolean wasSelected = this.wifiLayout.isSelected();
                AppUtils.setWifiEnabled(this.context, !wasSelected);
                this.wifiLayout.setSelected(!wasSelected);
            } catch (Exception e) {
            }

            EventLogger.logEvent("Sidebar", "wifi");
        }

        if (v == this.ringerLayout) {
            // Wraps the cycle: from 2 the index becomes -1, then the increment makes 0, giving 0,
            // 1, 2, 0.
            if (this.ringerIndex >= this.ringerIcons.length - 1) {
                this.ringerIndex = -1;
            }

            ++this.ringerIndex;
            // Writes the mode through AppUtils.toRingerMode; if that raises a ringer broadcast,
            // RingerModeReceiver rereads the same index.
            this.updateRingerState(this.ringerIndex, true);
            EventLogger.logEvent("Sidebar", "setRingerChange" + this.ringerIndex);
        }

        if (v == this.brightnessLayout) {
            // Same wrap over four entries: 0, 1, 2, 3, then back to 0, where 3 sends the automatic
            // value -1.
            if (this.brightnessIndex >= this.brightnessIcons.length - 1) {
                this.brightnessIndex = -1;
            }

            ++this.brightnessIndex;
            // For example, index 1 broadcasts 128 as the requested brightness; the icon changes
            // here, while the system setting is left to the broadcast's receiver.
            this.applyBrightness(this.brightnessIndex, true);
            EventLogger.logEvent("Sidebar", "brightness" + this.brightnessIndex);
        }

        if (v == this.dataLayout) {
            // The "phone" service is the TelephonyManager.
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
            String operatorName = telephonyManager.getNetworkOperatorName();
            // Mobile data can only be toggled when a network operator is present
            if (operatorName != null && operatorName.length() != 0) {
                // With no operator name nothing is toggled, but the event is still logged below.
                boolean wasSelected = this.dataLayout.isSelected();
                AppUtils.setMobileDataEnabled(this.context, !wasSelected);
                this.dataLayout.setSelected(!wasSelected);
            }

            EventLogger.logEvent("Sidebar", "data");
        }

    }

    /**
     * Posts message code 4097 to the handler given to the constructor; a null handler makes this a
     * no-op.
     */
    private void sendUpdateMessage() {
        if (this.handler != null) {
            this.handler.obtainMessage(4097).sendToTarget();
        }

    }

    /**
     * Takes a raw brightness (as read by AppUtils.getBrightness) and first broadcasts it as an
     * update. It then picks the icon index, for example 100 gives 1 (above 96, not above 160), 200
     * gives 2, and -1 gives 3.
     */
    final void setBrightness(int brightness) {
        Slog.log("brightness", "brightness2_1: " + brightness);
        Intent intent = new Intent("com.quaronia.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS");
        intent.putExtra("extra_change_brightness_progress", brightness);
        this.context.sendBroadcast(intent);
        // Map the raw brightness to the nearest icon level; negative means automatic
        if (brightness < 0) {
            this.brightnessIndex = 3;
        } else if (brightness <= 96) {
            this.brightnessIndex = 0;
        } else if (brightness <= 160) {
            this.brightnessIndex = 1;
        } else if (brightness > 160) {
            this.brightnessIndex = 2;
        }

        Slog.log("brightness", "brightness2_3: " + this.brightnessIndex);
        // Passing false changes only the icon and sends no change broadcast, so a value read from
        // the system is not pushed back.
        this.applyBrightness(this.brightnessIndex, false);
    }

    /**
     * index must be 0 to 3. With updateSystem set, the preset from brightnessValues is broadcast,
     * so index 3 sends -1.
     */
    private void applyBrightness(int index, boolean updateSystem) {
        Slog.log("brightness", "brightness3_1: " + index + "brightness3_2: " + updateSystem);
        this.brightnessImage.setImageResource(this.brightnessIcons[index]);
        if (updateSystem) {
            Slog.log("brightness", "brightness3_2");
            Intent intent = new Intent("com.quaronia.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS");
            intent.putExtra("extra_change_brightness_progress", this.brightnessValues[index]);
            this.context.sendBroadcast(intent);
        }

    }

    /**
     * Applies a brightness on the 0 to 255 scale, with -1 meaning automatic; context must be an
     * Activity whenever the window step runs. For 192, the window gets 192 / 255, about 0.753, and
     * the system value is written with the flag false. For -1, the window is untouched and the
     * system value is written with the flag true. Failures are logged and reported to EasyTracker,
     * not rethrown.
     */
    public static void setWindowBrightness(int brightness, Context context) {
        Slog.log("brightness", "brightness4_1: " + brightness);
        if (brightness != -1) {
            // When AppUtils says to skip the window step, only the system setting is written.
            if (!AppUtils.shouldSkipWindowBrightness()) {
                WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
                attributes.screenBrightness = (float) (brightness / 255.0D);
                ((Activity) context).getWindow().setAttributes(attributes);
            }

            try {
                Slog.log("brightness", "brightness4_2");
                AppUtils.setSystemBrightness(context.getContentResolver(), brightness, false);
            } catch (Exception e) {
                Slog.log("brightness", "brightness4_3");
                EasyTracker.getTracker().trackException(e.getMessage(), false);
            }
        } else {
            try {
                Slog.log("brightness", "brightness4_4");
                AppUtils.setSystemBrightness(context.getContentResolver(), brightness, true);
            } catch (Exception e) {
                Slog.log("brightness", "brightness4_5");
                EasyTracker.getTracker().trackException(e.getMessage(), false);
            }
        }

    }

    /**
     * Sets only the Activity window's brightness and leaves the system setting alone; for example
     * 64 gives 64 / 255, about 0.251.
     */
    public static void applyWindowBrightness(int brightness, Context context) {
        if (!AppUtils.shouldSkipWindowBrightness()) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = brightness / 255.0F;
            Slog.log("brightness", "brightness2_2: " + attributes.screenBrightness);
            window.setAttributes(attributes);
        }

    }

    /**
     * A long press on the wifi tile opens its settings and is consumed, so no click toggles wifi
     * on release.
     */
    public final boolean onLongClick(View v) {
        if (v == this.wifiLayout) {
            AppUtils.openWifiSettings(this.context);
            // Posts the same update message as the airplane path after opening the settings
            // screen.
            this.sendUpdateMessage();
            return true;
        }

        return false;
    }

    /**
     * A negative index is ignored entirely, and an index above 2 would overrun the arrays. Index 0
     * deselects the label while 1 and 2 select it. The mode is written to the system only when
     * updateSystem is true.
     */
    final void updateRingerState(int index, boolean updateSystem) {
        if (index >= 0) {
            this.ringerImage.setImageResource(this.ringerIcons[index]);
            this.ringerText.setText(this.ringerLabels[index]);
            if (index == 0) {
                this.ringerText.setSelected(false);
            } else {
                this.ringerText.setSelected(true);
            }

            if (updateSystem) {
                AppUtils.setRingerMode(this.context, AppUtils.toRingerMode(index));
            }
        }

    }
}
