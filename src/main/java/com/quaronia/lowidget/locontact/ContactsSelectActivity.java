/*
 * Activity with no screen of its own: on first creation it opens the system picker for contacts or
 * phone numbers. It turns the picked URI into a view intent that carries the caller's extras and
 * the entry's display name, then returns it. A cancelled pick finishes without setting a result.
 */
package com.quaronia.lowidget.locontact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

/**
 * Setup of the contact widget: the user picks a contact (or, with phoneOnly, a phone number),
 * which comes back as the result: a view intent of it titled with its name.
 */
public class ContactsSelectActivity extends Activity {
    public static void start(Activity launcher, int itemId, boolean isAdd, boolean phoneOnly) {
        launcher.startActivityForResult(new Intent(launcher, ContactsSelectActivity.class).putExtra("item_id", itemId)
                .putExtra("is_add", isAdd).putExtra("phone_only", phoneOnly), 8088);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when recreated with saved state, so the picker is not opened twice.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, getIntent().getBooleanExtra("phone_only", false)
                    ? ContactsContract.CommonDataKinds.Phone.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // Copying the caller's extras sends item_id, is_add and phone_only back to the
            // launcher.
            Intent result = new Intent(Intent.ACTION_VIEW, data.getData()).putExtras(getIntent());
            // Reads DISPLAY_NAME from the picked row; an empty cursor leaves the title unset.
            Cursor c = getContentResolver().query(data.getData(), new String[] { ContactsContract.Contacts.DISPLAY_NAME },
                    null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result.putExtra(Intent.EXTRA_TITLE, c.getString(0));
                }
                c.close();
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
