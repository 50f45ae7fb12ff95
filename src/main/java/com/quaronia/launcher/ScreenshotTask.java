/*
 * Builds a screenshot of the launcher that includes the wallpaper. It captures the window's
 * drawing cache and drops the rows above the visible display frame. It then cuts the slice of the
 * wallpaper that matches the current page and draws the capture centered on that slice. The result
 * is saved to a new file path. HidenActivity is started before capturing. The progress-dismiss
 * broadcast is sent whether saving succeeded or an exception was caught.
 */
package com.quaronia.launcher;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.quaronia.loscreenshot.HidenActivity;
import com.quaronia.loscreenshot.util.ScreenshotFileNames;
import com.quaronia.loscreenshot.util.ScreenshotSaver;
import com.quaronia.loscreenshot.service.ScreenShotService;

/**
 * 截取桌面并与壁纸合成后保存
 */
final class ScreenshotTask implements Runnable {
  final Launcher launcher;

  ScreenshotTask(Launcher launcher) {
    this.launcher = launcher;
  }

  public final void run() {

    // 增加最后一步跳转到自己的activity
    launcher.startActivity(new Intent(launcher, HidenActivity.class));

    try {
      // 获取屏幕的view
      launcher.getWindow().getDecorView().setDrawingCacheEnabled(true);
      Bitmap temBmOrifront = launcher.getWindow().getDecorView().getDrawingCache();
      Rect viewRect = new Rect();
      launcher.getWindow().getDecorView().getWindowVisibleDisplayFrame(viewRect);
      int noTitleTop = viewRect.top;
      // The top noTitleTop rows are removed. For example, a 1920 px high capture with a top of 72
      // keeps 1848 rows.
      Bitmap tempBM = Bitmap.createBitmap(temBmOrifront, 0, noTitleTop,
          temBmOrifront.getWidth(), temBmOrifront.getHeight()
              - noTitleTop);
      Bitmap temBmWalPaper = ((BitmapDrawable) WallpaperManager
          .getInstance(launcher).getDrawable()).getBitmap();
      // This is how much wider the wallpaper is than the capture, which is the range available for
      // paging.
      int xMaxMoveValue = temBmWalPaper.getWidth()
          - tempBM.getWidth();
      // Integer division: for example 400 px of extra wallpaper over 5 pages gives 100 px per
      // page. A single page shows the wallpaper's left part.
      float xMoveStep = xMaxMoveValue
          / Math.max(1, Launcher.workspace.getPageCount() - 1);
      // Example: a step of 100 on page 2 moves the slice 200 px to the right.
      int xMoveDistance = (int) (xMoveStep * launcher.getCurrentPage());
      int h = tempBM.getHeight();
      // When the capture is taller than the wallpaper, the slice height is the wallpaper height
      // minus the top offset, because the slice starts at row noTitleTop.
      if (tempBM.getHeight() > temBmWalPaper.getHeight()) {
        h = temBmWalPaper.getHeight() - noTitleTop;
      }

      temBmWalPaper = Bitmap.createBitmap(temBmWalPaper, xMoveDistance,
          noTitleTop, tempBM.getWidth(), h);
      temBmWalPaper = mergeBitmaps(temBmWalPaper, tempBM);

      ScreenshotSaver saver = new ScreenshotSaver();
      saver.save(temBmWalPaper, ScreenshotFileNames.newFilePath());
      launcher.getWindow().getDecorView().setDrawingCacheEnabled(false);

    } catch (Exception e) {
      launcher.getWindow().getDecorView().setDrawingCacheEnabled(false);
      // On failure the screenshot service's capturing and running flags are cleared as well.
      ScreenShotService.capturing = false;
      ScreenShotService.running = false;
      e.printStackTrace();
    }
    launcher.sendBroadcast(new Intent("com.quaronia.launcher.util.ACTION_PROGRESSBAR_DISMISS"));

  }

  /**
   * 合并两张大小不等的图片完整显示
   */
  private Bitmap mergeBitmaps(Bitmap first, Bitmap second) {
    if (first == null) {
      return null;
    }

    int fw = first.getWidth();
    int fh = first.getHeight();
    int sw = second.getWidth();
    int sh = second.getHeight();

    Bitmap newBitmap = Bitmap.createBitmap(fw, fh,
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBitmap);
    canvas.drawBitmap(first, 0, 0, null);
    // The second bitmap is centered. For example, widths of 1080 and 1000 put it 40 px in. A
    // larger second bitmap gets negative offsets and is clipped by the canvas.
    canvas.drawBitmap(second, (fw - sw) / 2, (fh - sh) / 2, null);
    canvas.save(Canvas.ALL_SAVE_FLAG);
    canvas.restore();
    return newBitmap;
  }
}
