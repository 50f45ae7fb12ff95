/*
 * Static helpers for tests that capture what an activity shows. saveDecorView draws an activity's
 * decor view into a PNG, first painting the wallpaper when the window asks for it; colours reads a
 * PNG back with ImageIO and collects its distinct pixel values; the tree methods write an indented
 * text outline of a view hierarchy. The class holds no state and cannot be instantiated.
 */
package com.quaronia.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;

/** Test helpers: render an activity's decor view to PNG and dump the view tree. */
final class Screens {
  private Screens() {}

  /**
   * Draws the decor view into a Bitmap (needs @GraphicsMode(NATIVE) for real pixels), over the device's
   * wallpaper when the window shows the wallpaper, as the host's compositor would.
   */
  static File saveDecorView(Activity activity, File out) throws IOException {
    View decor = activity.getWindow().getDecorView();
    // The bitmap takes the decor's current size, so the view must already be laid out;
    // Bitmap.createBitmap rejects a width or height of zero.
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    // The wallpaper is painted first so that transparent parts of the decor show it.
    if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0) {
      Drawable wallpaper = WallpaperManager.getInstance(activity).getDrawable();
      wallpaper.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
      wallpaper.draw(canvas);
    }
    decor.draw(canvas);
    // getAbsoluteFile ensures a bare relative name still has a parent directory to create.
    out.getAbsoluteFile().getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      // compress signals failure with false, which is turned into an exception here.
      if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
        throw new IOException("Bitmap.compress failed");
      }
    }
    return out;
  }

  /** Distinct ARGB values in a PNG, decoded with plain JDK ImageIO (independent of Android). */
  static Set<Integer> colours(File png) throws IOException {
    BufferedImage img = ImageIO.read(png);
    Set<Integer> set = new HashSet<>();
    for (int y = 0; y < img.getHeight(); y++) {
      for (int x = 0; x < img.getWidth(); x++) {
        // getRGB returns each pixel as one ARGB int, so equal colours fold into one set entry.
        set.add(img.getRGB(x, y));
      }
    }
    return set;
  }

  static String tree(View v) {
    StringBuilder sb = new StringBuilder();
    tree(v, 0, sb);
    return sb.toString();
  }

  private static void tree(View v, int depth, StringBuilder sb) {
    // Each depth level indents by two spaces.
    sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for an id
        // with no resource entry; the id is then written in hex instead.
        sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException e) {
        sb.append(" #0x").append(Integer.toHexString(v.getId()));
      }
    }
    // Written as [left,top widthxheight], with left and top relative to the parent.
    sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    if (v instanceof android.widget.TextView) {
      sb.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
    }
    sb.append('\n');
    // Children are visited depth first, each parent line before its children.
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        tree(g.getChildAt(i), depth + 1, sb);
      }
    }
  }
}
