package com.quaronia.launcher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The icon editor: shows an item's icon and lets the user rename it. OK gives the item the new
 * label, stores it in the item's desktop row and shows it on the item's view.
 */
final class IconEditor implements DialogInterface.OnClickListener {
    final Launcher launcher;
    private final View view;
    private final EditSource source;
    private ItemInfo item;
    private EditText label;

    IconEditor(Launcher launcher, View view, EditSource source) {
        this.launcher = launcher;
        this.view = view;
        this.source = source;
    }

    void editItem(ItemInfo item) {
        // Only shortcuts and apps carry a bitmap; any other item shows no icon.
        editFolder(item, item instanceof ShortcutInfo ? ((ShortcutInfo) item).iconBitmap
                : item instanceof AppInfo ? ((AppInfo) item).iconBitmap : null);
    }

    /** Edits an item whose icon is drawn elsewhere, such as a folder's preview. */
    void editFolder(ItemInfo item, Bitmap icon) {
        this.item = item;
        View content = LayoutInflater.from(launcher).inflate(R.layout.items_icon_editor, null);
        ((ImageView) content.findViewById(R.id.editor_icon)).setImageBitmap(icon);
        label = (EditText) content.findViewById(R.id.editor_label);
        // An item that is neither a shortcut nor a folder is taken as an AppInfo.
        label.setText(item instanceof ShortcutInfo ? ((ShortcutInfo) item).title
                : item instanceof FolderInfo ? ((FolderInfo) item).title : ((AppInfo) item).title);
        new AlertDialog.Builder(launcher).setTitle(R.string.items_edit_title).setView(content)
                .setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the same three-way type test as when the field was filled, so the title goes back
        // where it came from.
        String title = label.getText().toString();
        if (item instanceof ShortcutInfo) {
            ((ShortcutInfo) item).title = title;
        } else if (item instanceof FolderInfo) {
            ((FolderInfo) item).title = title;
        } else {
            ((AppInfo) item).title = title;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
        // Only edits from the WORKSPACE source are written to the database; others change the item
        // in memory alone.
        if (source == EditSource.WORKSPACE) {
            LauncherModel.updateItemInDatabase(launcher, item);
        }
    }
}
