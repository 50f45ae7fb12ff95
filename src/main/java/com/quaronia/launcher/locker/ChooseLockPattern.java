package com.quaronia.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Takes a new lock pattern drawn twice; when the second drawing matches the first, the pattern is
 * stored and the screen returns RESULT_OK.
 */
public class ChooseLockPattern extends Activity implements LockPatternView.OnPatternListener {

    private TextView header;
    private LockPatternView patternView;
    /** The first drawing, waiting for its confirmation; null before it. */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header = new TextView(this);
        header.setText(R.string.lock_pattern_draw);
        patternView = LockPatternView.show(this, header);
    }

    @Override
    public void onPatternDrawn(String pattern) {
        // Cleared on every outcome so the next drawing starts on an empty grid.
        patternView.clearPattern();
        if (firstPattern == null) {
            firstPattern = pattern;
            header.setText(R.string.lock_pattern_confirm);
        } else if (firstPattern.equals(pattern)) {
            // Saved only when two drawings agree; a single drawing is never stored.
            LauncherPrefs.setLockPattern(this, pattern);
            setResult(RESULT_OK);
            finish();
        } else {
            // A wrong confirmation starts over from the first drawing.
            firstPattern = null;
            header.setText(R.string.lock_pattern_mismatch);
        }
    }

    public static void launch(Activity activity, int requestCode) {
        // Backing out leaves the default RESULT_CANCELED, so only a saved pattern reaches the
        // caller as RESULT_OK.
        activity.startActivityForResult(new Intent(activity, ChooseLockPattern.class), requestCode);
    }
}
