package com.quaronia.launcher;

/**
 * A drawer group as the groups pref holds it: id, name and the keep-apps flag (1 or 0).
 */
final class DrawerGroupInfo {
    final String id;
    final String name;
    /**
     * Holds 1 or 0: the groups pref field "1" gives 1, anything else 0.
     */
    final int keepApps;

    DrawerGroupInfo(String id, String name, int keepApps) {
        this.id = id;
        this.name = name;
        this.keepApps = keepApps;
    }
}
