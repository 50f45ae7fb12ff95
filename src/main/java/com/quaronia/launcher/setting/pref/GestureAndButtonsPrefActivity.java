/*
 * Builds the gesture-and-buttons settings screen from R.xml.settings_gesture_and_buttons and
 * attaches a click listener to each gesture preference it finds. Summaries are filled with the
 * currently chosen actions on create and again on every resume. When isPremium is false, the
 * premium gestures get the pro layout and are passed to markAsPro, while the home-button
 * screen-off option is first offered an unlock through LauncherPrefs. Two screen-off checkboxes
 * depend on device-admin rights: setDeviceAdminEnabled starts the system add-admin screen, and
 * onActivityResult ticks the matching box only on RESULT_OK. Disabling admin removes the requested
 * component and closes the adminRequestAllowed gate.
 */
package com.quaronia.launcher.setting.pref;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.quaronia.launcher.DeviceAdminHomeButtonReceiver;
import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.AppUtils;
import com.quaronia.launcher.util.EventLogger;

public class GestureAndButtonsPrefActivity extends PreferenceActivity {

    /**
     * Gesture preferences looked up by key in onCreate. Any of them is null if its key is absent
     * from the XML, and all are cleared in onDestroy.
     */
    private Preference swipeDownPref;
    private Preference swipeUpPref;
    private Preference pinchInPref;
    private Preference pinchOutPref;
    private Preference desktopDoubleTapPref;
    private Preference longPressMenuPref;
    private Preference twoFingersUpPref;
    private Preference twoFingersDownPref;
    private Preference rotateCcwPref;
    private Preference rotateCwPref;
    /**
     * Package-visible screen-off checkboxes. onActivityResult ticks them once the matching admin
     * request returns RESULT_OK.
     */
    CheckBoxPreference homeButtonScreenOffPref;
    CheckBoxPreference desktopDoubleTapScreenOffPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_gesture_and_buttons);
        // Keys keep the "guesture" spelling used by the XML. A lookup with any other spelling
        // returns null, and the listener is then skipped.
        homeButtonScreenOffPref = (CheckBoxPreference) findPreference("pref_guesture_home_button_to_turn_off_screen");
        if (homeButtonScreenOffPref != null) {
            homeButtonScreenOffPref.setOnPreferenceClickListener(new GestureAndButtonsHomeButtonScreenOffClickListener(this));
        }
        desktopDoubleTapScreenOffPref = (CheckBoxPreference) findPreference("pref_guesture_desktop_double_tap_to_turn_off_screen");
        if (desktopDoubleTapScreenOffPref != null) {
            desktopDoubleTapScreenOffPref.setOnPreferenceClickListener(new GestureAndButtonsDesktopDoubleTapScreenOffClickListener(this));
        }
        swipeDownPref = findPreference("pref_guesture_swipe_down");
        if (swipeDownPref != null) {
            swipeDownPref.setOnPreferenceClickListener(new GestureAndButtonsSwipeDownClickListener(this));
        }
        swipeUpPref = findPreference("pref_guesture_swipe_up");
        if (swipeUpPref != null) {
            swipeUpPref.setOnPreferenceClickListener(new GestureAndButtonsSwipeUpClickListener(this));
        }
        pinchInPref = findPreference("pref_guesture_pinch_in");
        if (pinchInPref != null) {
            pinchInPref.setOnPreferenceClickListener(new GestureAndButtonsPinchInClickListener(this));
        }
        pinchOutPref = findPreference("pref_guesture_pinch_out");
        if (pinchOutPref != null) {
            pinchOutPref.setOnPreferenceClickListener(new GestureAndButtonsPinchOutClickListener(this));
        }
        desktopDoubleTapPref = findPreference("pref_guesture_desktop_double_tap");
        if (desktopDoubleTapPref != null) {
            desktopDoubleTapPref.setOnPreferenceClickListener(new GestureAndButtonsDesktopDoubleTapClickListener(this));
        }
        twoFingersUpPref = findPreference("pref_guesture_two_fingers_up");
        if (twoFingersUpPref != null) {
            twoFingersUpPref.setOnPreferenceClickListener(new GestureAndButtonsTwoFingersUpClickListener(this));
        }
        twoFingersDownPref = findPreference("pref_guesture_two_fingers_down");
        if (twoFingersDownPref != null) {
            twoFingersDownPref.setOnPreferenceClickListener(new GestureAndButtonsTwoFingersDownClickListener(this));
        }
        rotateCcwPref = findPreference("pref_guesture_two_fingers_rotate_ccw");
        if (rotateCcwPref != null) {
            rotateCcwPref.setOnPreferenceClickListener(new GestureAndButtonsRotateCcwClickListener(this));

        }
        rotateCwPref = findPreference("pref_guesture_two_fingers_rotate_cw");
        if (rotateCwPref != null) {
            rotateCwPref.setOnPreferenceClickListener(new GestureAndButtonsRotateCwClickListener(this));
        }
        longPressMenuPref = findPreference("pref_guesture_long_press_menu_button");
        if (longPressMenuPref != null) {
            longPressMenuPref.setOnPreferenceClickListener(new GestureAndButtonsLongPressMenuClickListener(this));
        }


        // The premium state is computed once per creation and cached in isPremium, which
        // onPreferenceTreeClick and updateActionSummaries both read later.
        isPremium = AppUtils.hasPremiumKey(this, "com.quaronia.launcher.prime", "com.quaronia.launcher.PREMIUN_KEY");


        // The XML must define every key used in this block, because these preferences are used
        // here without a null check. Swipe up, swipe down and long-press menu are never given the
        // pro layout.
        if (!isPremium) {
            if (!LauncherPrefs.isHomeButtonScreenOffUnlocked(this)) {
                // If canUnlockHomeButtonScreenOff allows it, the option is unlocked and keeps its
                // normal layout. Otherwise it gets the pro layout and markAsPro. The remaining
                // eight gesture preferences get the pro layout unconditionally on this path.
                if (!LauncherPrefs.canUnlockHomeButtonScreenOff(this)) {
                    homeButtonScreenOffPref.setLayoutResource(R.layout.preference_layout_pro);
                    LauncherSetting.markAsPro(homeButtonScreenOffPref);
                } else {
                    LauncherPrefs.unlockHomeButtonScreenOff(this);
                }
            }
            desktopDoubleTapScreenOffPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(desktopDoubleTapScreenOffPref);
            pinchInPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(pinchInPref);
            pinchOutPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(pinchOutPref);
            desktopDoubleTapPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(desktopDoubleTapPref);
            twoFingersUpPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(twoFingersUpPref);
            twoFingersDownPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(twoFingersDownPref);
            rotateCcwPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(rotateCcwPref);
            rotateCwPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(rotateCwPref);
        }

        // Summaries are filled here and again in onResume, so a choice made while the screen was
        // paused shows up on return.
        updateActionSummaries();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.b.a(this);
    }

    @Deprecated
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Every tree click is reported first. Only when isPremium is true is a click on any of the
        // nine listed preferences also passed to onProPreferenceClicked with its key.
        LauncherSetting.onPreferenceTreeClicked(preference);

            if (isPremium) {
                if (preference == homeButtonScreenOffPref ||
                                preference == desktopDoubleTapScreenOffPref ||
                                preference == pinchInPref ||
                                preference == pinchOutPref ||
                                preference == desktopDoubleTapPref ||
                                preference == twoFingersUpPref ||
                                preference == twoFingersDownPref ||
                                preference == rotateCcwPref ||
                                preference == rotateCwPref) {
                    LauncherSetting.onProPreferenceClicked(preference.getKey());
                }
            }

        // The super call keeps the framework's default handling, such as opening nested screens.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateActionSummaries();
        com.c.a.b.b(this);
    }

    /** Updates the summaries of the gesture preferences to show the currently selected actions.
     */
    private void updateActionSummaries() {
        // One shared entries array is passed to every updateGestureSummary call, together with the
        // stored action and the preference's summary string key.
        final String[] actionIdArray = getResources().getStringArray(
                R.array.pref_guesture_action_entries);
        if (swipeDownPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getSwipeDownAction(this),
                    "pref_guesture_swipe_down_string", swipeDownPref, actionIdArray);
        }

        if (swipeUpPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getSwipeUpAction(this),
                    "pref_guesture_swipe_up_string", swipeUpPref, actionIdArray);
        }
        // The premium gestures get a summary only when isPremium is true; otherwise their summary
        // is not touched here. Swipe down, swipe up and long-press menu are updated regardless.
        if (isPremium && pinchInPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getPinchInAction(this),
                    "pref_guesture_pinch_in_string", pinchInPref, actionIdArray);
        }

        if (isPremium && pinchOutPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getPinchOutAction(this),
                    "pref_guesture_pinch_out_string", pinchOutPref, actionIdArray);
        }
        if (isPremium && desktopDoubleTapPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getDesktopDoubleTapAction(this),
                    "pref_guesture_desktop_double_tap_string", desktopDoubleTapPref, actionIdArray);
        }
        if (longPressMenuPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getLongPressMenuButtonAction(this),
                    "pref_guesture_long_press_menu_button_string", longPressMenuPref, actionIdArray);
        }
        if (isPremium && twoFingersUpPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getTwoFingersUpAction(this),
                    "pref_guesture_two_fingers_up_string", twoFingersUpPref, actionIdArray);
        }
        if (isPremium && twoFingersDownPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getTwoFingersDownAction(this),
                    "pref_guesture_two_fingers_down_string", twoFingersDownPref, actionIdArray);
        }
        if (isPremium && rotateCcwPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getTwoFingersRotateCcwAction(this),
                    "pref_guesture_two_fingers_rotate_ccw_string", rotateCcwPref, actionIdArray);
        }
        if (isPremium && rotateCwPref != null) {
            LauncherSetting.updateGestureSummary(this, LauncherPrefs.getTwoFingersRotateCwAction(this),
                    "pref_guesture_two_fingers_rotate_cw_string", rotateCwPref, actionIdArray);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code maps to one checkbox: 3101 to the home-button screen-off box and 3102
        // to the desktop double-tap one. Only RESULT_OK ticks the box, so a cancelled request
        // leaves it as it was, and other codes are ignored.
        switch (requestCode) {
            case 3101: {
                if (resultCode == Activity.RESULT_OK) {
                    homeButtonScreenOffPref.setChecked(true);
                }
            }
            break;
            case 3102: {
                if (resultCode == Activity.RESULT_OK) {
                    desktopDoubleTapScreenOffPref.setChecked(true);
                }
            }
            break;

            default:
                break;
        }

    }

    // Static entry points used by the preference listeners.
    static void allowAdminRequests(GestureAndButtonsPrefActivity activity) {
        // Reopens the gate that the disable branch of setDeviceAdminEnabled closes, so the next
        // enable request starts the add-admin screen again.
        activity.adminRequestAllowed = true;
    }

    /**
     * Shows a notice dialog whose positive button gets a GestureAndButtonsDialogClickListener.
     * That listener carries the activity and requestCode, and the message is the same whichever
     * code is passed.
     */
    static void showAdminNoticeDialog(GestureAndButtonsPrefActivity activity, int requestCode) {
        new AlertDialog.Builder(activity).setTitle(R.string.notice)
                .setMessage(R.string.pref_guesture_home_button_to_turn_off_screen_dialog_msg)
                .setPositiveButton(R.string.got_it, new GestureAndButtonsDialogClickListener(activity, requestCode)).show();
    }

    static void requestDeviceAdmin(GestureAndButtonsPrefActivity activity, Context ctx, int requestCode) {
        // ctx must be an Activity for the request to start, because the enable branch casts it.
        // Otherwise the resulting exception is caught and nothing is launched.
        activity.setDeviceAdminEnabled(ctx, true, requestCode);
    }

    /**
     * Set when an admin request is launched and read by the disable branch to remove that same
     * admin. It stays null if this instance never made a request.
     */
    private ComponentName adminComponent;
    private boolean isPremium = false;

    /**
     * Passes -1 as the request code, since the disable branch never starts an activity.
     */
    final synchronized void deactivateAdmin(Context ctx) {
        setDeviceAdminEnabled(ctx, false, -1);
    }

    /**
     * Gate for launching the add-admin screen: the disable branch sets it to false and
     * allowAdminRequests sets it back to true.
     */
    boolean adminRequestAllowed = true;

    /**
     * This method and deactivateAdmin both synchronize on the activity, so enable and disable
     * calls cannot interleave over adminComponent and adminRequestAllowed.
     */
    final synchronized void setDeviceAdminEnabled(Context ctx, boolean enabled, int requestCode) {
        if (enabled) {
            // Exceptions while building or launching the request are caught and ignored, so a
            // failure produces no request and no result.
            try {
                // While the gate is closed, an enable request does nothing at all.
                if (adminRequestAllowed) {

                    // The component is built from the application context and
                    // DeviceAdminHomeButtonReceiver, then kept in adminComponent so the disable
                    // branch can remove it later.
                    adminComponent = new ComponentName(ctx.getApplicationContext(), DeviceAdminHomeButtonReceiver.class);
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    // EXTRA_DEVICE_ADMIN names the admin to add. The result returns to
                    // onActivityResult under the given requestCode.
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                    ((Activity) ctx).startActivityForResult(intent, requestCode);


                }
            } catch (Exception e) {

            }
        } else {
            try {
                // The gate closes first, so enable requests made before the reset are ignored.
                adminRequestAllowed = false;
                if (adminComponent != null) {
                    DevicePolicyManager dpm = (DevicePolicyManager) ctx
                            .getSystemService(Context.DEVICE_POLICY_SERVICE);
                    // Only the component requested by this instance is removed; if none was
                    // requested here, no admin is removed.
                    dpm.removeActiveAdmin(adminComponent);
                }
                adminComponent = null;
                // new Handler() binds to the calling thread's Looper, so this branch must run on a
                // thread that has one. The GestureAndButtonsResetRunnable then runs with this
                // activity after 1000 ms.
                new Handler().postDelayed(new GestureAndButtonsResetRunnable(this), 1000);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the preference references lets them be collected even if a listener or posted
        // runnable still holds the activity.
        swipeDownPref = null;
        swipeUpPref = null;
        pinchInPref = null;
        pinchOutPref = null;
        desktopDoubleTapPref = null;
        longPressMenuPref = null;
        twoFingersUpPref = null;
        twoFingersDownPref = null;
        rotateCcwPref = null;
        rotateCwPref = null;
        homeButtonScreenOffPref = null;
        desktopDoubleTapScreenOffPref = null;
    }

    /**
     * Starts the screen from the given context, then logs a StartPrefActivity event tagged with
     * this class's name.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context,
                GestureAndButtonsPrefActivity.class));
        EventLogger.logEvent("StartPrefActivity", "GestureAndButtonsPrefActivity");
    }
}
