package com.quaronia.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A 3x3 grid of dots: a finger drawn across it picks dots in order, and lifting the finger hands
 * the picked dots on as their cell numbers (0-8, row by row), such as "0125".
 */
public class LockPatternView extends View {

    /** Told the drawn pattern when the finger lifts. */
    interface OnPatternListener {
        void onPatternDrawn(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder pattern = new StringBuilder();
    /**
     * Set by show(); while it is null, finished drawings are dropped.
     */
    OnPatternListener listener;

    public LockPatternView(Context context) {
        super(context);
        // Line width in pixels, not scaled by screen density.
        paint.setStrokeWidth(12);
    }

    /**
     * Shows a header above a new pattern grid as the whole screen of the activity, which hears the
     * drawn patterns.
     */
    static <T extends Activity & OnPatternListener> LockPatternView show(T activity, TextView header) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        header.setTextSize(20);
        header.setPadding(24, 24, 24, 24);
        layout.addView(header);
        LockPatternView view = new LockPatternView(activity);
        view.listener = activity;
        // Height 0 with weight 1 gives the grid all the height left under the header.
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(layout);
        return view;
    }

    /** Forgets the drawn dots. */
    void clearPattern() {
        pattern.setLength(0);
        invalidate();
    }

    /** The cell whose dot lies under the point, or -1 away from the dots. */
    private int cellAt(float x, float y) {
        // On a 300 x 300 view, (150, 250) is column 1, row 2, cell 7. It counts only within 100 /
        // 3 ≈ 33 px of that dot's centre at (150, 250).
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
        // Negative x and y are checked separately because the int cast rounds toward zero: x = -20
        // would otherwise give column 0.
        if (x < 0 || y < 0 || column > 2 || row > 2
                || Math.hypot(x - (column + 0.5f) * cellWidth, y - (row + 0.5f) * cellHeight)
                > Math.min(cellWidth, cellHeight) / 3) {
            return -1;
        }
        return row * 3 + column;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch starts a new pattern; the previous one stays drawn until then or until
        // clearPattern.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pattern.setLength(0);
        }
        int cell = cellAt(event.getX(), event.getY());
        // A dot counts once, and only when the finger enters its circle. Cells are single digits,
        // so indexOf finds a dot already picked.
        if (cell >= 0 && pattern.indexOf(String.valueOf(cell)) < 0) {
            pattern.append(cell);
            invalidate();
        }
        // Reported on lift only when at least one dot was picked; a tap away from the dots reports
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && pattern.length() > 0 && listener != null) {
            listener.onPatternDrawn(pattern.toString());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        paint.setColor(0xFF2E7D32);
        // Lines are drawn first, so the dots are painted over their ends.
        for (int i = 1; i < pattern.length(); i++) {
            // Each char is one digit, so subtracting '0' gives the cell; cell % 3 is its column
            // and cell / 3 its row.
            int from = pattern.charAt(i - 1) - '0', to = pattern.charAt(i) - '0';
            canvas.drawLine((from % 3 + 0.5f) * cellWidth, (from / 3 + 0.5f) * cellHeight,
                    (to % 3 + 0.5f) * cellWidth, (to / 3 + 0.5f) * cellHeight, paint);
        }
        for (int cell = 0; cell < 9; cell++) {
            // Picked dots are green, the others grey.
            paint.setColor(pattern.indexOf(String.valueOf(cell)) >= 0 ? 0xFF2E7D32 : 0xFF9E9E9E);
            // The radius is 1/8 of the smaller cell side, inside the 1/3 radius that cellAt
            // accepts.
            canvas.drawCircle((cell % 3 + 0.5f) * cellWidth, (cell / 3 + 0.5f) * cellHeight,
                    Math.min(cellWidth, cellHeight) / 8, paint);
        }
    }
}
