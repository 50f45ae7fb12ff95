package com.quaronia.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Asks for the stored lock pattern: the right one returns RESULT_OK, a wrong one asks again, and
 * leaving the screen returns RESULT_CANCELED.
 */
public class UnlockPatternActivity extends Activity implements LockPatternView.OnPatternListener {

    private TextView header;
    private LockPatternView patternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header = new TextView(this);
        header.setText(R.string.lock_pattern_unlock);
        patternView = LockPatternView.show(this, header);
    }

    @Override
    public void onPatternDrawn(String pattern) {
        // equals is called on the drawn pattern, so a stored null simply fails to match instead of
        // throwing.
        if (pattern.equals(LauncherPrefs.getLockPattern(this))) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Cleared only on a miss; a match ends the screen.
            patternView.clearPattern();
            header.setText(R.string.lock_pattern_wrong);
        }
    }

    /**
     * Starts the unlock screen for a result; the callers pass null for the two names, which the
     * screen does not use.
     */
    public static void launch(Context context, int requestCode, String packageName, String className) {
        ((Activity) context).startActivityForResult(new Intent(context, UnlockPatternActivity.class), requestCode);
    }
}
