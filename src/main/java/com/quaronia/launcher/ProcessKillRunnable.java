/*
 * Kills the current process when run; RestoreConfirmListener posts it one second after a restore.
 */
package com.quaronia.launcher;

final class ProcessKillRunnable implements Runnable {
	final RestoreConfirmListener parent;

	ProcessKillRunnable(RestoreConfirmListener confirmListener) {
		parent = confirmListener;
	}

	@Override
	public final void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
