package com.quaronia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A desktop icon: the item's icon above its title, with an unread badge over the icon's top right
 * corner while the count is above 0. Its tag is the item it shows.
 */
public class BubbleTextView extends TextView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeCount;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void applyFromShortcutInfo(ShortcutInfo info) {
        setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(info.iconBitmap), null, null);
        setText(info.title);
        setTag(info);
    }

    void setBadgeCount(int count) {
        badgeCount = count;
        // Redraws at once with the new count; a count of 0 or below hides the badge.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount > 0) {
            float radius = getTextSize();
            // Index 1 is the top drawable set by applyFromShortcutInfo. With the icon centred, its
            // right edge is at (width + icon width) / 2, e.g. width 100 and icon 48 give x 74.
            float x = getScrollX() + (getWidth() + getCompoundDrawables()[1].getBounds().width()) / 2f;
            float y = getScrollY() + getPaddingTop() + radius / 2;
            badgePaint.setColor(getResources().getColor(R.color.badge_background));
            canvas.drawCircle(x, y, radius, badgePaint);
            badgePaint.setColor(getCurrentTextColor());
            badgePaint.setTextSize(getTextSize());
            badgePaint.setTextAlign(Paint.Align.CENTER);
            // The radius equals the text size; dropping the baseline by a third of it roughly
            // centres the digits in the circle.
            canvas.drawText(String.valueOf(badgeCount), x, y + radius / 3, badgePaint);
        }
    }
}
