package com.quaronia.launcher;

import android.widget.Toast;

/**
 * Shows the name of the section a list page scrolled to.
 */
final class ShowSectionRunnable implements Runnable {
    final AppsSectionedListView page;
    private final Object section;

    ShowSectionRunnable(AppsSectionedListView page, Object section) {
        this.page = page;
        this.section = section;
    }

    @Override
    public void run() {
        // String.valueOf shows a null section as the text "null" rather than throwing.
        Toast.makeText(page.getContext(), String.valueOf(section), Toast.LENGTH_SHORT).show();
    }
}
