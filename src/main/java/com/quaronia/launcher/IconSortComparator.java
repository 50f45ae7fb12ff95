/*
 * Sorts folders by title, ignoring case; String.valueOf turns a null title into the text "null",
 * which then sorts among the other titles.
 */
package com.quaronia.launcher;

import java.util.Comparator;

/**
 * Orders the drawer's folders by title.
 */
final class IconSortComparator implements Comparator<AppGroupHolder> {
    final AppsSectionedListView page;

    IconSortComparator(AppsSectionedListView page) {
        this.page = page;
    }

    @Override
    public int compare(AppGroupHolder a, AppGroupHolder b) {
        return String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
    }
}
