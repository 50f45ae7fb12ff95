package com.quaronia.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Host part: a device always has a wallpaper, but Robolectric's WallpaperManager.getDrawable() gives
 * null. This gives the bitmap set through setBitmap, else a plain default wallpaper. Registered for
 * every test and the start in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow extends ShadowWallpaperManager {
  @Implementation
  protected Drawable getDrawable() {
    // The system wallpaper set through setBitmap comes first, so a test that sets one sees its own
    // bitmap.
    Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
    if (bitmap == null) {
      // The default is a 480 by 800 ARGB_8888 bitmap filled with one opaque colour. A new one is
      // made on every call that finds no set bitmap.
      bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(0xff2e6b8a);
    }
    return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
  }
}
