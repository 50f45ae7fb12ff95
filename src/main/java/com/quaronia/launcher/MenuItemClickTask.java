/*
 * Runs the action for a launcher menu entry, chosen by the clicked view's id. Every branch except
 * menu_app_layout4 then logs a Launcher_Menu event.
 */
package com.quaronia.launcher;

import android.view.View;

import com.quaronia.launcher.theme.store.config.ThemeConfigService;
import com.quaronia.launcher.util.EventLogger;
import com.quaronia.launcher.util.SystemUtil;

final class MenuItemClickTask implements Runnable {
    final Launcher launcher;
    private final View view;

    MenuItemClickTask(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public final void run() {
        // Ids are compared in turn, and an id that matches no branch does nothing.
        if (this.view.getId() == R.id.menu_app_layout1) {
            this.launcher.enterEditMode();
            EventLogger.logEvent("Launcher_Menu", "Edit");
        } else if (this.view.getId() == R.id.menu_app_layout2) {
            Launcher.showThemes(this.launcher);
            // Opening themes from this menu also clears the new-theme flag.
            ThemeConfigService.setNewThemeFlag(this.launcher, false);
            EventLogger.logEvent("Launcher_Menu", "Theme");
        } else if (this.view.getId() == R.id.menu_app_layout3) {
            this.launcher.pickWallpaper();
            EventLogger.logEvent("Launcher_Menu", "Wallpaper");
        } else if (this.view.getId() == R.id.menu_app_layout4) {
            // This entry logs nothing here; handleFourthMenuItem is the whole action.
            this.launcher.handleFourthMenuItem();
        } else if (this.view.getId() == R.id.menu_app_layout6) {
            this.launcher.showScreenManager();
            EventLogger.logEvent("Launcher_Menu", "ScreenManage");
        } else if (this.view.getId() == R.id.menu_app_layout7) {
            SystemUtil.openSystemSettings(this.launcher);
            EventLogger.logEvent("Launcher_Menu", "Sys Setting");
        } else if (this.view.getId() == R.id.menu_app_layout8) {
            this.launcher.openSettings();
            EventLogger.logEvent("Launcher_Menu", "M Setting");
        }
    }
}
