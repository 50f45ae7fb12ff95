package com.quaronia.launcher;

/**
 * What the edit-mode pane shows: the settings page, the apps, the app widgets or the live wallpapers.
 */
enum EditModeTabType {
    /**
     * createTabContent yields only SETTING or APP.
     */
    SETTING, APP, WIDGET, WALLPAPER
}
