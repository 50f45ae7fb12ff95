// Stand-in for the circular-reveal library's layout (not served by any registry): a FrameLayout;
// the launcher reveals its content with the platform's ViewAnimationUtils.
package com.reveal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout: unlike the library's layout, it does not clip its children during a reveal.
 */
public class RevealFrameLayout extends FrameLayout {
    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
