package com.quaronia.launcher;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The two pages of the home menu, which the layout declares inside the pager itself.
 */
final class MenuPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup pager, int position) {
        // Each page is the pager's own child at that index, so nothing is inflated or added.
        // Children 0 and 1 must exist.
        return pager.getChildAt(position);
    }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object page) {
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
