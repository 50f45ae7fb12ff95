/*
 * ItemListener holding the launcher and a mutable int index that starts at zero.
 */
package com.quaronia.launcher;

final class LauncherIndexHolder implements ItemListener {
    final Launcher launcher;
    int index;

    LauncherIndexHolder(Launcher launcher) {
        this.launcher = launcher;
        this.index = 0;
    }
}
