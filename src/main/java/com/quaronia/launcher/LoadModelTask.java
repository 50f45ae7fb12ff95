/*
 * Builds a ModelLoadResult with loadModelData on a background thread. On the main thread it then
 * stores the result in Launcher.modelLoadResult before calling onModelLoaded.
 */
package com.quaronia.launcher;

import android.os.AsyncTask;

final class LoadModelTask extends AsyncTask<Object, Object, Object> {
  final Launcher launcher;

  LoadModelTask(Launcher launcher) {
    this.launcher = launcher;
  }

  protected final Object doInBackground(Object... params) {
    ModelLoadResult result = new ModelLoadResult();
    launcher.loadModelData(result);
    return result;
  }

  protected void onPostExecute(Object param) {
    Launcher.modelLoadResult = (ModelLoadResult) param;
    launcher.onModelLoaded();
  }
}
