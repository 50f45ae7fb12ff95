/*
 * Tests the gesture-and-buttons settings screen. A tap on a gesture row opens a list dialog, and
 * the index chosen there is stored as the action and shown as the row's summary. Rows using the
 * pro layout stay disabled without the premium key. The home-button screen-off row goes through a
 * device-admin request whose result checks the box, and unchecking it removes the admin again.
 */
package com.quaronia.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.quaronia.launcher.DeviceAdminHomeButtonReceiver;
import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;

/** Gesture and buttons: the action chooser, pro rows without the key, the device-admin path. */
@RunWith(RobolectricTestRunner.class)
public class GestureAndButtonsPrefActivityTest {

  /**
   * Idling the main looper after the click lets the dialog or any posted work finish before the
   * caller asserts anything.
   */
  private static void click(GestureAndButtonsPrefActivity activity, Preference preference) {
    preference.performClick(activity.getPreferenceScreen());
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void chosenActionIsStoredAndShownWhileProRowsStayLocked() {
    GestureAndButtonsPrefActivity activity =
        Robolectric.buildActivity(GestureAndButtonsPrefActivity.class).setup().get();
    Preference swipeDown = activity.findPreference("pref_guesture_swipe_down");
    click(activity, swipeDown);
    // The stored action is the list index itself, and the summary is the entry at that index.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    String[] entries = activity.getResources().getStringArray(R.array.pref_guesture_action_entries);
    assertEquals(2, LauncherPrefs.getSwipeDownAction(activity));
    assertEquals(entries[2], swipeDown.getSummary().toString());

    Preference pinchIn = activity.findPreference("pref_guesture_pinch_in");
    assertEquals(R.layout.preference_layout_pro, pinchIn.getLayoutResource());
    assertFalse(pinchIn.isEnabled());
    // performClick skips a disabled preference, so the pinch-in action keeps its default of 0.
    click(activity, pinchIn);
    assertEquals(0, LauncherPrefs.getPinchInAction(activity));
  }

  @Test
  public void adminGrantedChecksTheBoxAndUncheckingBothRemovesIt() {
    Context context = RuntimeEnvironment.getApplication();
    GestureAndButtonsPrefActivity activity =
        Robolectric.buildActivity(GestureAndButtonsPrefActivity.class).setup().get();
    // Without the premium key the row is locked, so the path starts at the notice a check shows.
    assertFalse(activity.homeButtonScreenOffPref.isEnabled());
    // 3101 is a request code the test picks; it must come back unchanged on the add-admin request.
    GestureAndButtonsPrefActivity.showAdminNoticeDialog(activity, 3101);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
    assertEquals(3101, request.requestCode);
    // The request carries the receiver that becomes the admin, and this test checks it is the
    // home-button receiver.
    ComponentName admin = request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
    assertEquals(DeviceAdminHomeButtonReceiver.class.getName(), admin.getClassName());
    DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    // The shadow DevicePolicyManager is told the admin is active before the OK result arrives, as
    // on a device where the user granted it.
    shadowOf(dpm).setActiveAdmin(admin);
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("pref_guesture_home_button_to_turn_off_screen", false));

    activity.homeButtonScreenOffPref.setChecked(false);
    // The click listener is called directly because the row is disabled, and performClick would
    // skip it.
    activity.homeButtonScreenOffPref.getOnPreferenceClickListener()
        .onPreferenceClick(activity.homeButtonScreenOffPref);
    assertFalse(dpm.isAdminActive(admin));
  }
}
