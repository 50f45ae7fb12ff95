package com.quaronia.launcher;

/**
 * A page of the drawer's pager that holds one tab's apps; the tab host jumps between such pages.
 */
interface AppsPageLayout {
}
