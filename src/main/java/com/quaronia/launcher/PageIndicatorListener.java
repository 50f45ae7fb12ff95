/*
 * Page-change listener for a two-page pager that swaps the current and default indicator images
 * between two dots.
 */
package com.quaronia.launcher;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final Launcher launcher;
    private final ImageView firstDot;
    private final ImageView secondDot;

    PageIndicatorListener(Launcher launcher, ImageView firstDot, ImageView secondDot) {
        this.launcher = launcher;
        this.firstDot = firstDot;
        this.secondDot = secondDot;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Only positions 0 and 1 change the dots, and any other position leaves both images as
        // they are. Scroll callbacks are empty, so the dots switch only once a page is selected,
        // not partway through a swipe.
        switch (position) {
            case 0:
                this.firstDot.setImageResource(R.drawable.ic_pageindicator_current);
                this.secondDot.setImageResource(R.drawable.ic_pageindicator_default);
                break;
            case 1:
                this.firstDot.setImageResource(R.drawable.ic_pageindicator_default);
                this.secondDot.setImageResource(R.drawable.ic_pageindicator_current);
                break;
        }
    }
}
