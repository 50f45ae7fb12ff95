package com.quaronia.launcher;

/**
 * Where an icon edit started: a desktop item, or an app dragged from the drawer.
 */
enum EditSource {
    WORKSPACE, APPS_CUSTOMIZE
}
