package com.quaronia.launcher;

/**
 * Column names for the favorites table, adding nothing to the base ones.
 */
interface FavoritesColumns extends LauncherColumns {
}
