package com.quaronia.launcher;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: Robolectric's own TabHost shadow keeps tabs in a list of its own and finds no tab
 * widget while a layout inflates. This one lets the device's TabHost and TabSpec code run.
 * Registered for every test and the start in robolectric.properties.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

  /** The device's TabSpec code. */
  @Implements(TabHost.TabSpec.class)
  public static class TabSpecShadow {
  }
}
