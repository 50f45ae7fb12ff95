/*
 * Redraws the app icons among a container's direct children that belong to one category. Type
 * "THEME" selects items where Launcher.isThemeItem is true, and "APPS" selects items where
 * Launcher.isPicksItem is true; any other type refreshes nothing. Folders and other tags are
 * skipped. Each selected icon is fetched from the launcher's icon cache, scaled, rebuilt by
 * IconBitmapUtils with the animate flag, and set as the view's top drawable.
 */
package com.quaronia.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.BitmapUtil;

/**
 * 刷新容器中指定类型应用的图标
 */
final class IconRefreshTask implements Runnable {
  private final ViewGroup container;
  final Launcher launcher;
  private final String type;
  private final boolean animate;

  IconRefreshTask(Launcher launcher, ViewGroup container, String type, boolean animate) {
    this.launcher = launcher;
    this.container = container;
    this.type = type;
    this.animate = animate;
  }

  public final void run() {
    View view;
    BubbleTextView bubbleView;
    Object tag;
    int i = 0;
    int count = container.getChildCount();
    // Only direct children are visited, so shortcuts inside folders are not reached.
    while (i < count) {
      view = container.getChildAt(i);
      tag = view.getTag();
      // 排除Folder
      if (tag instanceof AppShortcutInfo) {
        AppShortcutInfo appInfo = (AppShortcutInfo) tag;
        boolean refresh = false;
        if (TextUtils.equals(type, "THEME")) {
          refresh = Launcher.isThemeItem(appInfo.component);
        } else if (TextUtils.equals(type, "APPS")) {
          refresh = Launcher.isPicksItem(appInfo.component);
        }
        if (refresh) {
          // The cast relies on every child tagged with an AppShortcutInfo being a BubbleTextView.
          bubbleView = (BubbleTextView) view;
          float scale = 1.0f;
          // Only desktop items get the desktop icon scale; the overall icon scale
          // applies on top of it.
          if (appInfo.container == FavoritesColumns.CONTAINER_DESKTOP) {
            scale = LauncherPrefs.getDesktopIconScale(launcher);
          }
          Drawable drawable = appInfo.getIcon(launcher.iconCache);
          Bitmap bitmap = BitmapUtil.scaleBitmap(drawable, scale);
          // Example: a desktop scale of 0.9 and an icon scale of 1.1 scale the bitmap by 0.9 and
          // pass 0.99 as the final scale. A non-desktop item uses 1.0 and passes 1.1.
          Bitmap icon = IconBitmapUtils.createIconBitmap(launcher, bitmap, animate, scale * LauncherPrefs.getIconScale(launcher));
          // Only the top compound drawable is set; the left, right and bottom drawables are
          // cleared to null.
          bubbleView.setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(icon), null, null);
        }
      }
      i++;
    }
  }
}
