package com.quaronia.launcher;

/**
 * Leaves add mode when run, passing success on as a boolean.
 */
final class ExitAddModeTask implements Runnable {
  final Launcher launcher;
  private final int success;

  ExitAddModeTask(Launcher launcher, int success) {
    this.launcher = launcher;
    this.success = success;
  }

  public final void run() {
    // Any non-zero success value counts as true.
    launcher.exitAddMode(success != 0, false);
  }
}
