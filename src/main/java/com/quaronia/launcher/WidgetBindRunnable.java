/*
 * Allocates a new widget id from the launcher's widget host and stores it on the paged view. On
 * Jelly Bean and later it tries to bind that id to the pending widget's component, passing options
 * when present. bindStatus becomes 1 only on success and is otherwise left unchanged.
 */
package com.quaronia.launcher;

import android.appwidget.AppWidgetManager;
import android.os.Build;
import android.os.Bundle;

final class WidgetBindRunnable implements Runnable {
	final AppsCustomizePagedView view;
	
	private final Bundle options;
	private final PendingAddWidgetInfo item;
	
	//Constructor
	WidgetBindRunnable(AppsCustomizePagedView view, Bundle options, PendingAddWidgetInfo item) {
		this.view = view;
		this.options = options;
		this.item = item;
	}
	
	@Override
	public final void run() {
		view.widgetId = view.launcher.getWidgetHost().allocateAppWidgetId();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (options == null) {
				if (AppWidgetManager.getInstance(view.launcher).bindAppWidgetIdIfAllowed(view.widgetId, item.componentName)) {
					view.bindStatus = 1;
	            }
			} else {
				if (AppWidgetManager.getInstance(view.launcher).bindAppWidgetIdIfAllowed(view.widgetId, item.componentName, options)) {
					view.bindStatus = 1;
	            }
			}
		}
	}
}
