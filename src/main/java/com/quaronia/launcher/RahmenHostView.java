package com.quaronia.launcher;

import android.content.Context;
import android.widget.ImageView;

/**
 * The in-app photo frame widget: the picture chosen in its setup screen, in a frame.
 */
public class RahmenHostView extends ImageView {
    public RahmenHostView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundResource(R.color.items_rahmen_frame);
        int frame = getResources().getDimensionPixelSize(R.dimen.items_rahmen_frame_width);
        // Equal padding on all sides lets the frame colour show around the cropped picture.
        setPadding(frame, frame, frame, frame);
    }
}
