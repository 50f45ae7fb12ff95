package com.quaronia.launcher;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: a device reads a live wallpaper's description from its own package's XML, which
 * Robolectric can't load for a package a test installs. This describes the service with no preview.
 */
@Implements(WallpaperInfo.class)
public class WallpaperInfoShadow {
  @RealObject private WallpaperInfo real;

  @Implementation
  protected void __constructor__(Context context, ResolveInfo service) {
    // The device constructor's XML parsing never runs. The info holds only the service and a
    // thumbnail resource of -1, which the class comment calls no preview.
    ReflectionHelpers.setField(real, "mService", service);
    ReflectionHelpers.setField(real, "mThumbnailResource", -1);
  }
}
