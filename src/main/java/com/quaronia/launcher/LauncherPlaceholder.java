/*
 * Empty final class with no fields or methods.
 */
package com.quaronia.launcher;

public final class LauncherPlaceholder {
}
