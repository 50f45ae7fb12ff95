package com.quaronia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An open folder over the desktop: its name, which the user can edit, and its apps, which start
 * on a tap and are dragged out on a long press.
 */
public class Folder extends LinearLayout implements TextView.OnEditorActionListener, View.OnLongClickListener {
    FolderIcon icon;
    private Launcher launcher;
    private FolderInfo info;
    private FolderEditText name;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void bind(Launcher launcher, FolderInfo info, FolderIcon icon) {
        this.launcher = launcher;
        this.info = info;
        this.icon = icon;
        // bind must follow inflation, since the name view is looked up here and updateContents
        // needs it.
        name = (FolderEditText) findViewById(R.id.folder_name);
        name.setFolder(this);
        name.setOnEditorActionListener(this);
        updateContents();
    }

    /** Shows the folder's apps and name as the folder item holds them now. */
    void updateContents() {
        GridLayout content = (GridLayout) findViewById(R.id.folder_content);
        // Views are rebuilt from info.contents each time, so the folder item decides what shows.
        content.removeAllViews();
        for (ShortcutInfo item : info.contents) {
            View shortcut = launcher.createShortcut(item);
            // A long press on a shortcut drags it out of the folder.
            shortcut.setOnLongClickListener(this);
            content.addView(shortcut);
        }
        name.setText(info.title);
        // The desktop icon is refreshed as well, so it matches the new contents.
        icon.update();
    }

    /** Stores the edited name as the folder's title and closes the keyboard. */
    void finishEditingName() {
        // The name is stored as typed, so an empty field becomes an empty title.
        info.title = name.getText().toString();
        LauncherModel.updateItemInDatabase(launcher, info);
        icon.update();
        name.clearFocus();
        ((InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(name.getWindowToken(), 0);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any editor action ends the edit; returning true consumes it.
        finishEditingName();
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        Launcher.workspace.dragOutOfFolder(this, view);
        return true;
    }
}
