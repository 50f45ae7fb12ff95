/*
 * Periodic task that checks for a day change and, on a new day, logs the previous day's usage
 * counters and then resets them. It compares the current day of year with the day saved in
 * LauncherPrefs. Folder totals come from the static folder maps in LauncherModel. Each run ends by
 * posting the launcher's stats runnable again on its stats handler, so the check keeps repeating.
 */
package com.quaronia.launcher;

import java.util.Calendar;

import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.EventLogger;

/**
 * 定时检查日期变化，跨天时上报并清零用户行为统计
 */
final class DailyStatsTask implements Runnable {
  final Launcher launcher;

  DailyStatsTask(Launcher launcher) {
    this.launcher = launcher;
  }

  public final void run() {
    Calendar calendar = Calendar.getInstance();
    // The launcher is given the calendar to adjust before its day of year is read.
    launcher.updateStatsCalendar(calendar);
    int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
    int lastDayOfYear = LauncherPrefs.getStatsDay(launcher);
    // -1 means no day has been saved yet, so the first run only records today and reports nothing.
    if (lastDayOfYear == -1) {
      LauncherPrefs.setStatsDay(launcher, dayOfYear);
    } else {
      if (dayOfYear != lastDayOfYear) {
        LauncherPrefs.setStatsDay(launcher, dayOfYear);
        // Each counter is logged before it is reset, so the logged value is the total for the day
        // that just ended.
        EventLogger.logEvent("Research", "openAppNumber: "
            + LauncherPrefs.getOpenAppNumber(launcher));
        LauncherPrefs.setOpenedAppList(launcher, "");
        LauncherPrefs.setOpenAppNumber(launcher, 0);
        EventLogger.logEvent("Research", "openAppTimes: "
            + LauncherPrefs.getOpenAppTimes(launcher));
        LauncherPrefs.setOpenAppTimes(launcher, 0);
        EventLogger.logEvent("Research", "installAppNumber: "
            + LauncherPrefs.getInstallAppNumber(launcher));
        LauncherPrefs.setInstallAppNumber(launcher, 0);
        EventLogger.logEvent("Research", "unInstallAppNumber: "
            + LauncherPrefs.getUninstallAppNumber(launcher));
        LauncherPrefs.setUninstallAppNumber(launcher, 0);
        EventLogger.logEvent("Research_EveryDay", "openFolder: "
            + LauncherPrefs.getOpenFolderNumber(launcher));
        LauncherPrefs.setOpenFolderNumber(launcher, 0);
        // The desktop count is derived as all folders minus drawer folders. For example, 7 folders
        // with 3 in the drawer report 4.
        EventLogger.logEvent("Research_EveryDay", "DeskFolderNumber: "
            + (LauncherModel.allFolders.size() - LauncherModel.drawerFolders.size()));
        EventLogger.logEvent("Research_EveryDay", "DrawerFolderNumber: "
            + LauncherModel.drawerFolders.size());
      }
    }
    // The delay is 10,800,000 ms, or three hours, so a day change is reported on the first run
    // after midnight rather than at midnight.
    launcher.statsHandler.postDelayed(launcher.statsRunnable, 10800000L);
  }
}
