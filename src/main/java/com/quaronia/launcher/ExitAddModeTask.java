package com.quaronia.launcher;

final class ExitAddModeTask implements Runnable {
  final Launcher launcher;
  private final int visible;

  ExitAddModeTask(Launcher launcher, int visible) {
    this.launcher = launcher;
    this.visible = visible;
  }

  public final void run() {
    // Any non-zero visible value counts as true.
    launcher.exitAddMode(visible != 0, false);
  }
}
