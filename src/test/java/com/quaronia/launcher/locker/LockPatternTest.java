/*
 * Drives the lock-pattern screens under Robolectric. The draw helper turns cell numbers into one
 * touch gesture on the pattern view, and the test uses it to set a pattern on the choose screen
 * and then unlock with it. Setting a pattern needs two matching draws. What LauncherPrefs stores
 * is the drawn cells' digits in order, and the unlock screen later accepts that same pattern.
 */
package com.quaronia.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quaronia.launcher.setting.data.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {

    /** Drags a finger over the dots of the given cells, in order. */
    public static void draw(Activity activity, int... cells) {
        // The pattern view is found by position, as the second child of the content frame's first
        // child, so this path depends on the layouts of both screens.
        View view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (int i = 0; i < cells.length; i++) {
            // The first cell sends DOWN, the last sends UP and the ones between send MOVE; a
            // single cell sends only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cells are numbered row by row on a 3x3 grid, and the touch lands on the centre of
            // the cell; for example, cell 5 is column 2 and row 1, giving x = 2.5/3 of the width
            // and y = 1.5/3 of the height.
            float x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3, y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void setThenUnlockWithRightAndWrongPattern() {
        Activity choose = Robolectric.setupActivity(ChooseLockPattern.class);
        draw(choose, 0, 1, 2, 5);
        // The second draw ends on cell 4 instead of 5, so the confirmation differs from the first
        // draw.
        draw(choose, 0, 1, 2, 4);
        // A confirmation that differs starts over; nothing is stored.
        assertFalse(choose.isFinishing());
        assertEquals(null, LauncherPrefs.getLockPattern(choose));
        draw(choose, 0, 1, 2, 5);
        draw(choose, 0, 1, 2, 5);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("0125", LauncherPrefs.getLockPattern(choose));

        Activity unlock = Robolectric.setupActivity(UnlockPatternActivity.class);
        // Cells 0, 1, 2 are only a prefix of the stored 0125, so the screen stays open and
        // cancelled.
        draw(unlock, 0, 1, 2);
        assertFalse(unlock.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unlock).getResultCode());
        draw(unlock, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }
}
