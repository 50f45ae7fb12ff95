/*
 * Tests three sidebar settings screens. On the everywhere screen, the transparent checkbox and the
 * seek bar in the handle dialog write the same stored opacity, and the adjust row opens the
 * opacity dialog over a showing sidebar window. On the in-launcher screen, the swipe-left switch
 * is sent as a broadcast and disables the background colour row. On the combined screen, choosing
 * a style resets the in-launcher colour to that style's resource colour.
 */
package com.quaronia.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.sidebar.ui.SidebarOpacityDialog;

/** The three sidebar settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SidebarPrefActivitiesTest {

  /**
   * Idling after the click lets any dialog the row opens be showing before the next lookup.
   */
  private static void click(PreferenceActivity activity, String key) {
    activity.findPreference(key).performClick(activity.getPreferenceScreen());
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Searches depth first in child order and returns the first SeekBar found, or null if the tree
   * has none.
   */
  private static SeekBar findSeekBar(View view) {
    if (view instanceof SeekBar) {
      return (SeekBar) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        SeekBar bar = findSeekBar(((ViewGroup) view).getChildAt(i));
        if (bar != null) {
          return bar;
        }
      }
    }
    return null;
  }

  @Test
  public void everywhereHandleOpacityIsOnePref() {
    SidebarEverywherePrefActivity activity =
        Robolectric.buildActivity(SidebarEverywherePrefActivity.class).setup().get();
    click(activity, "sidebar_drag_handle_setting");
    // Checking transparent stores an opacity of 0.
    click(activity, "pref_drag_handle_transparent");
    assertEquals(0, LauncherPrefs.getDragHandleOpacity(activity));

    // The seek bar is taken from the most recently shown dialog, the one opened by the handle
    // setting.
    SeekBar bar = findSeekBar(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    long now = SystemClock.uptimeMillis();
    // The touch lands at 40% of the track between the paddings; for example, with a width of 120
    // and paddings of 10, x = 10 + 100 × 0.4 = 50.
    float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.4f;
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
    // Only a non-zero value is asserted, since the exact progress depends on the bar's maximum and
    // measured size.
    assertTrue(bar.getProgress() > 0);
    assertEquals(bar.getProgress(), LauncherPrefs.getDragHandleOpacity(activity));
    // A non-zero opacity from the bar unchecks the transparent row.
    assertFalse(activity.transparentPref.isChecked());

    click(activity, "adjust_handle");
    assertTrue(ShadowDialog.getLatestDialog() instanceof SidebarOpacityDialog);
    assertTrue(activity.sidebarWindow.isShowing());
  }

  @Test
  public void inLauncherSwipeLeftIsBroadcast() {
    SidebarInLauncherPrefActivity activity =
        Robolectric.buildActivity(SidebarInLauncherPrefActivity.class).setup().get();
    click(activity, "pref_enable_allow_swipe_left");
    List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
    // The last broadcast sent is the one from this click.
    Intent last = sent.get(sent.size() - 1);
    assertEquals("com.quaronia.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW", last.getAction());
    assertTrue(last.getBooleanExtra("extra_boolean", false));
    assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_enable_allow_swipe_left", false));
    assertFalse(activity.findPreference("pref_side_bar_inlauncher_background_color").isEnabled());
  }

  @Test
  public void styleChangeResetsTheInLauncherColour() {
    SidebarInlauncherAndEverywherePrefActivity activity =
        Robolectric.buildActivity(SidebarInlauncherAndEverywherePrefActivity.class).setup().get();
    click(activity, "pref_sidebar_style");
    // Item 1 of the style list is stored as "full screen", and the colour is reset to that style's
    // colour resource.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("full screen", LauncherPrefs.getSidebarBackgroundMode(activity));
    assertEquals(activity.getResources().getColor(R.color.sidebar_background_color_full_screen),
        PreferenceManager.getDefaultSharedPreferences(activity)
            .getInt("pref_side_bar_inlauncher_background_color", 0));
  }
}
