/*
 * Named thread whose only job is to pass an already built ModelLoadResult to the launcher's
 * bindModelData.
 */
package com.quaronia.launcher;

final class LoaderThread extends Thread {
  final Launcher launcher;
  private final ModelLoadResult modelData;

  LoaderThread(Launcher launcher, String name, ModelLoadResult modelData) {
    super(name);
    this.launcher = launcher;
    this.modelData = modelData;
  }

  public final void run() {
    launcher.bindModelData(modelData);
  }
}
