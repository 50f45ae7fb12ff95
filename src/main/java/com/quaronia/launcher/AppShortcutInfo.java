package com.quaronia.launcher;

/**
 * A shortcut to an installed app inside a folder; its intent names the app's component.
 */
class AppShortcutInfo extends ShortcutInfo {
}
