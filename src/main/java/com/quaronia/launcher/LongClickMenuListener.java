/*
 * Carries out the action picked from an item's long-press menu. onMenuAction first works out a
 * package name from the item, then switches on the action code. The actions are app details,
 * removing the view and its record, uninstall, a resize frame, the icon editor, sharing, gestures,
 * or settings for two special widgets. Most branches log an event labelled by the item's
 * container. isNonEmptyAppFolder decides whether a delete may proceed.
 */
package com.quaronia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.quaronia.launcher.util.EventLogger;
import com.quaronia.launcher.widget.MenuActionListener;
import com.quaronia.lowidget.clock.ClockSettingActivity;
import com.quaronia.lowidget.freestyle.FreeStyleSettingActivity;
import com.quaronia.vote.VoteActivity;

import java.util.ArrayList;

final class LongClickMenuListener implements MenuActionListener {
	//~ Outer Class Reference
	final Workspace workspace;
	
	/**
	 * The item's own view is used by edit to find the folder preview and to anchor the icon
	 * editor; delete and resize work on the itemView passed to onMenuAction instead.
	 */
	private final View view;
    private final ItemInfo item;

    LongClickMenuListener(Workspace workspace, ItemInfo item, View view) {
        this.workspace = workspace;
        this.item = item;
        this.view = view;
    }
	
	@Override
	public final void onMenuAction(int type, View itemView, Object obj) {
		// The drag object is used by delete to classify the item and by the two widget-settings
		// branches to read the widget info.
		DragObject dragObj = (DragObject) obj;
        String packageName;
        // The package name comes from an AppInfo's component, a ShortcutInfo's getter or a pending
        // item's component. Any other item, or any exception, leaves it null, and the actions that
        // need it then do nothing.
        try {
        	if (item instanceof AppInfo) {
                packageName = ((AppInfo) item).componentName.getPackageName();
            } else if (item instanceof ShortcutInfo) {
                packageName = ((ShortcutInfo) item).getPackageName();
            } else if (item instanceof PendingAddItemInfo) {
                packageName = ((PendingAddItemInfo) item).componentName.getPackageName();
            } else {
                packageName = null;
            }
        } catch (Exception ex) {
            packageName = null;
        }
        Uri uri;
        switch (type) {
            case 101:// 应用信息
            	if (packageName != null) {
            		Launcher launcher = Workspace.launcher;
            		Intent intent = new Intent();
            		// Gingerbread and later use the public app-details settings action with a
            		// package: URI. Older releases get an explicit settings component with the
            		// package passed in two extras.
            		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            			intent.setData(Uri.fromParts("package", packageName, null));
            		} else {
            			intent.setAction(Intent.ACTION_VIEW);
            			intent.setComponent(new ComponentName("com.android.settings",
            					"com.android.settings.InstalledAppDetails"));
            			intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
            			intent.putExtra("pkg", packageName);
            		}
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		ActivityUtils.startActivitySafely(launcher, intent);
            		// Only the desktop container and container -101 (labelled Dock) are logged;
            		// items elsewhere produce no event.
            		if (item.container == FavoritesColumns.CONTAINER_DESKTOP) {
            			EventLogger.logEvent("LongClickMenu", "AppInfo_Desktop");
            		}
            		else if (item.container == -101L) {
            			EventLogger.logEvent("LongClickMenu", "AppInfo_Dock");
            		}
            	}
                break;
            case 102:// 删除
                // isNonEmptyAppFolder returning true blocks the delete: the app folder still lists
                // apps and a tip was shown.
                if (!isNonEmptyAppFolder(item)) {
	                // The view is first detached from its cell layout and unregistered as a drop
	                // target if it is one, so the drag controller no longer holds it. Then its
	                // record is deleted.
	                CellLayout parent = workspace.getParentCellLayoutForView(itemView);
	                if (parent != null) {
	                    parent.removeView(itemView);
	                }
	                if (itemView instanceof DropTarget) {
	                	workspace.dragController.removeDropTarget((DropTarget) itemView);
	                }
	                Launcher launcher = Workspace.launcher;
	                ItemInfo info = item != null ? item : (ItemInfo) dragObj.dragInfo;
	                // The drag object decides the cleanup. Apps and shortcuts only lose their
	                // database row, and a folder is also removed from the launcher. A widget is
	                // removed from the launcher, deleted from the database and handed to a
	                // background WidgetFullDeleteThread when a widget host exists.
	                if (DeleteDropTarget.isWorkspaceOrFolderApplication(dragObj)) {
	                    LauncherModel.deleteItemFromDatabase(launcher, info);
	                } else if (DeleteDropTarget.isWorkspaceFolder(dragObj)) {
	                    FolderInfo folderInfo = (FolderInfo) info;
	                    Launcher.removeFolder(folderInfo);
	                    LauncherModel.deleteFolderFromDatabase(launcher, folderInfo);
	                } else if (DeleteDropTarget.isWorkspaceWidget(dragObj)) {
	                    launcher.removeAppWidget((LauncherAppWidgetInfo) info);
	                    LauncherModel.deleteItemFromDatabase(launcher, info);
	                    LauncherAppWidgetInfo widgetInfo = (LauncherAppWidgetInfo) info;
	                    LauncherAppWidgetHost appWidgetHost = launcher.getWidgetHost();
	                    if (appWidgetHost != null) {
	                    	new WidgetFullDeleteThread("deleteAppWidgetId", appWidgetHost, widgetInfo).start();
	                    }
	                }
	                // Types 2 and -4 are treated as folders (the edit branch casts them to
	                // FolderInfo), so they log Remove_Folder regardless of container.
	                if (item.itemType != 2 && item.itemType != -4) {
	                	if (item.container == FavoritesColumns.CONTAINER_DESKTOP) {
	                        EventLogger.logEvent("LongClickMenu", "Remove_Desktop");
	                	}
	                	else if (item.container == -101L) {
	                		EventLogger.logEvent("LongClickMenu", "Remove_Dock");
	                	}
	                } else {
	                	EventLogger.logEvent("LongClickMenu", "Remove_Folder");
	                }
                }
                break;
            case 103:// 卸载
            	if (packageName != null) {
            		Launcher launcher = Workspace.launcher;
	                // The uninstall request is an ACTION_DELETE intent with a URI such as
	                // package:com.example.app.
	                uri = Uri.parse("package:" + packageName);
	                Intent uninstall = new Intent(Intent.ACTION_DELETE, uri);
	                ActivityUtils.startActivitySafely(launcher, uninstall);

	                // For this launcher's own package or the other listed package, the vote
	                // activity is also started right after the uninstall request, without waiting
	                // for its outcome.
	                if ("com.quaronia.launcher".equals(packageName) || packageName.equals("com.s.launcher")) {
	                	VoteActivity.start(Workspace.launcher);
	                }
	                
	                if (item.container == FavoritesColumns.CONTAINER_DESKTOP) {
	                    EventLogger.logEvent("LongClickMenu", "Uninstall_Desktop");
	                }
	                else if (item.container == -101L) {
	                	EventLogger.logEvent("LongClickMenu", "Uninstall_Dock");
	                }
            	}
                break;
            case 104:// 改变尺寸
            	// Only app widget host views and RahmenHostView get a resize frame on the current
            	// cell layout. Any other view gets no frame, but the event is still logged.
            	if (itemView instanceof LauncherAppWidgetHostView) {
                    Workspace.launcher.getDragLayer().addResizeFrame((LauncherAppWidgetHostView) itemView, workspace.getCurrentCellLayout());
            	} else if (itemView instanceof RahmenHostView) {
                    Workspace.launcher.getDragLayer().addRahmenResizeFrame((RahmenHostView) itemView, workspace.getCurrentCellLayout());
                 }
                EventLogger.logEvent("LongClickMenu", "Resize_Widget");
                break;
            case 105: {// 编辑
				// Non-folder items go straight to the icon editor; folders first need a bitmap of
				// their current look, built below.
				if (item.itemType != 2 && item.itemType != -4) {
					Workspace.launcher.getIconEditor(view, EditSource.WORKSPACE).editItem(item);
                    if (item.container == FavoritesColumns.CONTAINER_DESKTOP) {
                        EventLogger.logEvent("LongClickMenu", "Edit_Desktop");
                    }
                    else if (item.container == -101L) {
                    	EventLogger.logEvent("LongClickMenu", "Edit_Dock");
                    }
                } else  {
                	Drawable drawable = null;
                	Bitmap icon = null;
                	// The icon source is chosen in order: a custom icon first. Otherwise type 2
                	// uses the preview-style drawable or the FolderIcon's rendered preview, and
                	// type -4 uses the preview background image.
                	if (((FolderInfo) item).hasCustomIcon) {
                		icon = ((FolderInfo) item).customIcon;
                	} else if (item.itemType == 2) {
                    	// 检查该文件夹是否设置使用系统默认的预览
                		if (((FolderInfo) item).useDefaultPreview) {
	                		Resources r = Workspace.launcher.getResources();
	                		// Preference values 1 to 5 select the drawables named fan, grid2,
	                		// grid2x3, grid3 and line; any other value uses stack.
	                		switch (com.quaronia.launcher.setting.data.LauncherPrefs.getFolderPreviewStyle(Workspace.launcher)) {
	                			case 1:
	                				drawable = r.getDrawable(R.drawable.ic_folder_preview_fan);
	                				break;
	                			case 2:
	                				drawable = r.getDrawable(R.drawable.ic_folder_preview_grid2);
	                				break;
	                			case 3:
	                				drawable = r.getDrawable(R.drawable.ic_folder_preview_grid2x3);
	                				break;
	                			case 4:
	                				drawable = r.getDrawable(R.drawable.ic_folder_preview_grid3);
	                				break;
	                			case 5:
	                				drawable = r.getDrawable(R.drawable.ic_folder_preview_line);
	                				break;
	                			default:
									drawable = r.getDrawable(R.drawable.ic_folder_preview_stack);
	                				break;
	                		}
	                		Bitmap b = null;
	                		if (drawable != null) {
		                		b = ((BitmapDrawable) drawable).getBitmap();
	                		}
	                		// When the view has a preview background, a same-size copy of that
	                		// bitmap is made and the style bitmap is drawn over it at 0,0, so the
	                		// edited icon shows both layers. Without a background, the style
	                		// bitmap is used alone.
	                		ImageView img = (ImageView) view.findViewById(R.id.preview_background);
	                		Drawable drawable2 = img.getDrawable();
	                		if (drawable2 != null) {
	                			Bitmap b2 = ((BitmapDrawable) drawable2).getBitmap();
	                			Bitmap newBitmap = Bitmap.createBitmap(b2.getWidth(), b2.getHeight(), b2.getConfig());
	                            Canvas canvas = new Canvas(newBitmap);
	                            canvas.drawBitmap(b2, new Matrix(), null);
	                            canvas.drawBitmap(b, 0, 0, null);
	                            icon = newBitmap;
	                		} else {
	                			icon = b;
	                		}
                		} else if (view instanceof FolderIcon) {
                			Drawable preview = ((FolderIcon) view).getPreviewDrawable(Workspace.launcher);
                            if (preview != null) {
                                icon = ((FolderPreviewDrawable) preview).getBitmap();
                            }
                		}
                	} else if (item.itemType == -4) {
                    	ImageView img = (ImageView) view.findViewById(R.id.preview_background);
                        Drawable drawable2 = img.getDrawable();
                        if (drawable2 != null) {
                            icon = ((BitmapDrawable) drawable2).getBitmap();
                        }
                    }
                	// Editing is skipped when no bitmap was found or it has been recycled, since a
                	// recycled bitmap cannot be drawn.
                	if (icon != null && !icon.isRecycled()) {
                		Workspace.launcher.getIconEditor(view, EditSource.WORKSPACE).editFolder(item, icon);
                		EventLogger.logEvent("LongClickMenu", "Edit_Folder");
                	}
                }
                break;
            }
            case 106:// 分享
            	if (packageName != null) {
            		Launcher launcher = Workspace.launcher;
            		CharSequence label = null;
                	if (item instanceof AppInfo) {
                		label = ((AppInfo) item).title;
                	}
                	else if (item instanceof ShortcutInfo) {
                		label = ((ShortcutInfo) item).title;
                	}
                	Context context = launcher;
                    // The share text fills the share_app_content format with the label and then
                    // the package name, and is offered through a chooser titled share_app_via.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_app_title));
                    String sWebLink = String.format(context.getString(R.string.share_app_content), label, packageName);
                    share.putExtra(Intent.EXTRA_TEXT, sWebLink);
                    ActivityUtils.startActivitySafely(context, Intent.createChooser(share, context.getString(R.string.share_app_via)));
            		
	                if (item.container == FavoritesColumns.CONTAINER_DESKTOP) {
	                    EventLogger.logEvent("LongClickMenu", "Share_Desktop");
	                }
	                else if (item.container == -101L) {
	                	EventLogger.logEvent("LongClickMenu", "Share_Dock");
	                }
            	}
                break;
            case 107:// 手势
            	// Gestures open only when hasPremiumKey finds the key; otherwise the prime dialog
            	// appears. Logging happens either way, with the folder types checked before
            	// containers.
            	boolean isPremiunVersion = true;
            	if (!com.quaronia.launcher.util.AppUtils.hasPremiumKey(Workspace.launcher, "com.quaronia.launcher.prime", "com.quaronia.launcher.PREMIUN_KEY")) {
            		isPremiunVersion = false;
            	}
            	if (isPremiunVersion) {
            		LauncherSetting.logEntry("Launcher.Workspace", "Gestures");
            		Workspace.launcher.getGestureDialog(item).show();
            	} else {
            		com.quaronia.launcher.util.AppUtils.showPrimeDialog(Workspace.launcher);
            	}
            	if (item.itemType == 2 || item.itemType == -4) {
                    EventLogger.logEvent("LongClickMenu", "Gestures_Folder");
                } else if (item.container == -101L) {
                	EventLogger.logEvent("LongClickMenu", "Gestures_Dock");
                } else if (item.container == FavoritesColumns.CONTAINER_DESKTOP) {
                    EventLogger.logEvent("LongClickMenu", "Gestures_Desktop");
                }
                break;
            case 108:// 自由风格插件设置
            	// Both widget-settings branches read the widget from the drag object, not from
            	// item, and act only when its appWidgetId matches the id that branch expects.
            	LauncherAppWidgetInfo freeStyleWidget = (LauncherAppWidgetInfo) dragObj.dragInfo;
            	if (freeStyleWidget != null && freeStyleWidget.appWidgetId == 8091) {
            		FreeStyleSettingActivity.start(Workspace.launcher, (int) freeStyleWidget.id);
            	}
            	break;
            case 109:// 时钟插件设置
            	LauncherAppWidgetInfo clockWidget = (LauncherAppWidgetInfo) dragObj.dragInfo;
            	if (clockWidget != null && clockWidget.appWidgetId == 8090) {
            		// The clock branch passes the fixed value 102 rather than the widget's id.
            		ClockSettingActivity.start(Workspace.launcher, 102, false);
            	}
            	break;
            default:
                break;
        }
	}
	
	/**
	 * Returns true, after showing the app-folder delete tip, only for a FolderInfo of type -4
	 * whose stored app list has at least one non-null entry. Any other item, or a null, empty or
	 * all-null list, returns false and lets the delete proceed.
	 */
	private static boolean isNonEmptyAppFolder(ItemInfo info) {
		boolean nonEmpty = false;
		if (!(info instanceof FolderInfo) || info.itemType != -4) {
			return nonEmpty;
		}
		
		ArrayList<String> packageNames = com.quaronia.launcher.util.AppUtils.parseList(com.quaronia.launcher.setting.data.LauncherPrefs.getAppFolderApps(Workspace.launcher));
        boolean isEmpty;
        if (packageNames != null && !packageNames.isEmpty()) {
        	int size = packageNames.size();
        	int i = 0;
        	// Stops at the first non-null name, so i reaching size means every entry was null:
        	// [null, null] counts as empty, while [null, "a.b"] does not.
        	for (; i < size; i++) {
        		if (packageNames.get(i) != null) {
        			break;
        		}
        	}
        	if (i >= size) {
        		isEmpty = true;
        	} else {
        		isEmpty = false;
        	}
        } else {
        	isEmpty = true;
        }
        
        if (!isEmpty) {
            EditModePagedView.showAppFolderDeleteTip(Workspace.launcher);
            nonEmpty = true;
        }
        
        return nonEmpty;
	}
}
