package com.quaronia.launcher;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by title as the collator of the device's language does.
 */
final class AppNameComparator implements Comparator<AppInfo> {
    final AppsListView page;
    private final Collator collator;

    AppNameComparator(AppsListView page, Collator collator) {
        this.page = page;
        this.collator = collator;
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        // String.valueOf turns a null title into "null", so compare never throws, and such apps
        // sort as that word.
        return collator.compare(String.valueOf(a.title), String.valueOf(b.title));
    }
}
