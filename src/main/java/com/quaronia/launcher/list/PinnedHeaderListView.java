package com.quaronia.launcher.list;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A list whose adapter is a SectionIndexer; the pinned header stays at the top left and names the
 * section of the first visible row.
 */
public class PinnedHeaderListView extends ListView {
    private TextView pinnedHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public void setPinnedHeaderView(TextView header) {
        pinnedHeader = header;
        requestLayout();
    }

    /** Names the section of the first visible row in the pinned header. */
    public void refreshPinnedHeader() {
        ListAdapter adapter = getAdapter();
        // There is nothing to name without a header, a SectionIndexer adapter or at least one row.
        if (pinnedHeader == null || !(adapter instanceof SectionIndexer) || adapter.getCount() == 0) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        // The section index goes straight into getSections(), so the indexer must return one in
        // range.
        int section = indexer.getSectionForPosition(getFirstVisiblePosition());
        pinnedHeader.setText(String.valueOf(indexer.getSections()[section]));
        // The header is painted by dispatchDraw, so the list must redraw to show the new text.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            // Sized exactly to its minimum width and height and placed at the top left, because
            // draw() alone neither measures nor lays it out.
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(pinnedHeader.getMinWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pinnedHeader.getMinHeight(), MeasureSpec.EXACTLY));
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null && getAdapter() != null && getAdapter().getCount() > 0) {
            // Drawn after the rows so it covers them; an empty list shows no header.
            pinnedHeader.draw(canvas);
        }
    }
}
