package com.quaronia.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame of a drawer page; its children are the page's views.
 */
class PageContainer extends FrameLayout {
    PageContainer(Context context) {
        // There is only a Context constructor, so this view can't be inflated from XML.
        super(context);
    }
}
