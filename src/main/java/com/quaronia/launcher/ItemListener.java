package com.quaronia.launcher;

/**
 * Marker for the holders the launcher hands its item callbacks to.
 */
interface ItemListener {
}
