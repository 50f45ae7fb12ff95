package com.quaronia.launcher;

/**
 * A folder item; the items inside it name it as their container.
 */
class FolderInfo extends ItemInfo {
}
