/*
 * Folder name field that ends name editing on its folder when Back is pressed while the input
 * method is showing. The default pre-IME handling still runs afterwards.
 */
package com.quaronia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {

    public FolderEditText(Context context) {
        super(context);
    }

    private Folder folder;

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setFolder(Folder folder) {
        this.folder = folder;
    }

    /**
     * setFolder must be called before Back can reach this field, since the folder is used
     * directly.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            folder.finishEditingName();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
