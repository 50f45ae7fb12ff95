package com.quaronia.launcher;

/**
 * The drawer groups as the launcher loaded them last (Launcher.loadAppGroups).
 */
final class AppGroupModel {
    /**
     * Starts empty rather than null.
     */
    AppGroupData groupData = new AppGroupData();
}
