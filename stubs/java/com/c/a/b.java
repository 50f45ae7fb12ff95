/*
 * Stand-in for the obfuscated analytics session calls com.c.a.b (the SDK can't be identified or
 * had): b(Context) on a screen's resume starts a session, a(Context) on pause ends it. Here each
 * call is only written to the local device log.
 */
package com.c.a;

import android.content.Context;
import android.util.Log;

public final class b {

    private b() {
    }

    /** Session start (called from onResume). */
    public static void b(Context context) {
        Log.d("Session", "resume " + context.getClass().getSimpleName());
    }

    /** Session end (called from onPause). */
    public static void a(Context context) {
        Log.d("Session", "pause " + context.getClass().getSimpleName());
    }
}
