/*
 * Shared base for the table column interfaces; it adds nothing beyond BaseColumns.
 */
package com.quaronia.launcher;

import android.provider.BaseColumns;

interface LauncherColumns extends BaseColumns {
}
