/*
 * Draws '#' and A-Z in equal bands down the padded height. On a press or drag it maps the touch's
 * y to one band and asks the paged view to scroll to that letter. Drawing and touch use the same
 * band height, so the touched band matches the drawn letter.
 */
package com.quaronia.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaronia.launcher.AppsCustomizePagedView;
import com.quaronia.launcher.R;

/**
 * The drawer's A-Z bar: "#" and the letters down its height; touching a letter scrolls the drawer
 * to that letter's section.
 */
public class RulerView extends View {
    static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AppsCustomizePagedView pagedView;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.launcher_text));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.drawer_ruler_text_size));
    }

    public void setPagedView(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With 27 labels, 540 px of content height gives a 20 px band.
        float step = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < LETTERS.length(); i++) {
            // The baseline sits 0.8 of the way down each band, so the glyph fills most of it.
            canvas.drawText(LETTERS.substring(i, i + 1), x, getPaddingTop() + step * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float step = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length();
            // Truncation picks the band under the finger; e.g. y 45 past the top padding with 20
            // px bands gives index 2, which is 'B'.
            int index = (int) ((event.getY() - getPaddingTop()) / step);
            // Drags beyond either end clamp to '#' or 'Z'.
            index = Math.max(0, Math.min(LETTERS.length() - 1, index));
            // setPagedView must have been called before the first touch.
            pagedView.scrollToLetter(LETTERS.substring(index, index + 1));
        }
        // Consuming every event, ACTION_DOWN included, keeps the following moves coming to this
        // view.
        return true;
    }
}
