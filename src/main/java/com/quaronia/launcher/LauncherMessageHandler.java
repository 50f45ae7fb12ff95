/*
 * Handler, bound to the looper of the thread that creates it, that dispatches on message.what.
 * Code 1 advances auto-advancing widgets and then asks the launcher to schedule the next round.
 * Codes 2013 to 2018 set badge counts from arg1. Code 3001 adds or removes a thumbnail, and code
 * 4097 closes the open panel.
 */
package com.quaronia.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import java.util.Set;

final class LauncherMessageHandler extends Handler {
    final Launcher launcher;

    LauncherMessageHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            int i = 0;
            // widgetsToAdvance maps each widget host view to its provider info; the child with the
            // provider's autoAdvanceViewId is the one advanced.
            for (View view : (Set<View>) this.launcher.widgetsToAdvance.keySet()) {
                View advanceView = view.findViewById(((AppWidgetProviderInfo) this.launcher.widgetsToAdvance.get(view)).autoAdvanceViewId);
                // Stagger the widgets 250 ms apart
                int delay = i * 250;
                // i counts every widget, including those whose view is not Advanceable; e.g. the
                // third widget waits 500 ms even when the second one was skipped.
                if (advanceView instanceof Advanceable) {
                    postDelayed(new AdvanceViewTask(this, advanceView), delay);
                }
                i++;
            }
            // Runs even when no widget was posted, so the advance cycle continues.
            Launcher.scheduleNextAdvance(this.launcher);
        } else if (message.what == 2013) {
            // Each badge code sets the same count from arg1 on one or two launcher entries.
            Launcher.updateBadgeCount(this.launcher, Launcher.BADGE_DIALER, message.arg1);
            Launcher.updateBadgeCount(this.launcher, Launcher.BADGE_CONTACTS_DIALER, message.arg1);
        } else if (message.what == 2014) {
            Launcher.updateBadgeCount(this.launcher, Launcher.BADGE_MMS, message.arg1);
            Launcher.updateBadgeCount(this.launcher, Launcher.BADGE_MESSAGING, message.arg1);
        } else if (message.what == 2015) {
            Launcher.updateBadgeCount(this.launcher, Launcher.BADGE_GMAIL, message.arg1);
        } else if (message.what == 2016) {
            Launcher.updateBadgeCount(this.launcher, "com.fsck.k9;com.fsck.k9.activity.Accounts;K-9 Mail;", message.arg1);
        } else if (message.what == 2017) {
            Launcher.updateBadgeCount(this.launcher, "com.android.email;com.android.email.activity.Welcome;Email;", message.arg1);
        } else if (message.what == 2018) {
            Launcher.updateBadgeCount(this.launcher, "com.whatsapp;com.whatsapp.Main;", message.arg1);
        } else if (message.what == 3001) {
            // An arg1 other than -1 is a child index to remove, and an index past the last child
            // is ignored; -1 means obj holds a Bitmap to add as a new thumbnail.
            if (message.arg1 != -1) {
                int index = message.arg1;
                if (this.launcher.thumbnailContainer != null && this.launcher.thumbnailContainer.getChildCount() > index) {
                    this.launcher.thumbnailContainer.removeViewAt(index);
                }
                return;
            }
            this.launcher.addThumbnail((Bitmap) message.obj);
        } else if (message.what == 4097) {
            // The sidebar's shortcut bar opened a settings screen: the sidebar closes.
            this.launcher.closePanel();
        }
    }
}
