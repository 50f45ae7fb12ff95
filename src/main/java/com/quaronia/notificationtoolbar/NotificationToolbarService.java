/*
 * Runs the launcher's notification toolbar, a custom notification whose slots toggle Wi-Fi, mobile
 * data and the torch, free memory, open all apps, launch chosen apps or open a settings screen.
 * Every tap comes back to onStartCommand as an intent carrying an operation code. Operation 8
 * builds the layout from the saved item list, registers the connectivity receiver and posts the
 * notification. Operation 9 stops the service, and onDestroy then cancels the notification and
 * frees the camera. The Wi-Fi and data flags are shared with the receiver, and refreshSwitches
 * redraws them but posts nothing until operation 8 has built the views.
 */
package com.quaronia.notificationtoolbar;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.quaronia.helper.ToolbarHelper;
import com.quaronia.launcher.AppContext;
import com.quaronia.launcher.AppInfo;
import com.quaronia.launcher.Launcher;
import com.quaronia.launcher.LauncherModel;
import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationToolbarService extends Service {
    /**
     * A fixed id, so each notify call replaces the one toolbar notification and onDestroy can
     * cancel it.
     */
    private static int notificationId = 110;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private RemoteViews remoteViews;
    /**
     * The camera is held open only while the torch is lit; operation 4 opens and releases it.
     */
    private Camera camera;

    /**
     * Icon view ids of the slots that hold each toggle, filled by buildItems so refreshSwitches
     * knows which images to swap. A toggle placed in several slots gets several ids.
     */
    private ArrayList wifiViewIds = new ArrayList();
    private ArrayList networkViewIds = new ArrayList();
    private ArrayList flashViewIds = new ArrayList();
    private boolean flashOn;
    /**
     * Set by the toggle operations and by the connectivity receiver, and read by refreshSwitches
     * to pick icons.
     */
    boolean wifiEnabled;
    boolean networkEnabled;
    private BroadcastReceiver connectivityReceiver;
    private ToolbarHelper toolbarHelper;
    CleanToastView cleanToastView;

    public NotificationToolbarService() {
        // The receiver is built once per service instance, so each registration and the unregister
        // in onDestroy use the same object.
        connectivityReceiver = new ConnectivityReceiver(this);
    }

    public void onCreate() {
        super.onCreate();
        if (toolbarHelper == null)
            toolbarHelper = new ToolbarHelper(this);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no operation, so only the superclass result is returned.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if ("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR".equals(intent.getAction())) {
            // The extra defaults to -1 when missing, which matches no case and does nothing.
            int operation = intent.getIntExtra("extra_tools_notify_operation", -1);
            switch (operation) {
                case 0: //boost
                    // The shade is collapsed before the task starts. Cleaning runs on the task's
                    // background thread, and its result toast follows.
                    collapseStatusBar(getApplicationContext());
                    (new MemoryCleanTask(this)).execute(new Integer[0]);
                    break;
                case 1: //more
                    collapseStatusBar(getApplicationContext());
                    NotificationToolbarMoreActivity.start(getApplicationContext());
                    break;
                case 2: //wifi
                    // The flag flips before the system call, so the icon shows the requested state
                    // at once. Later connectivity broadcasts overwrite the flag with the measured
                    // state.
                    wifiEnabled = !wifiEnabled;
                    WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                    wifiManager.setWifiEnabled(wifiEnabled);
                    refreshSwitches();
                    break;
                case 3: //data
                    // Data uses the same steps: flip the flag, apply it through AppUtils, redraw.
                    networkEnabled = !networkEnabled;
                    AppUtils.setMobileDataEnabled(getApplicationContext(), networkEnabled);
                    refreshSwitches();
                    break;
                case 4: //flashlight
                    PackageManager pm = getPackageManager();
                    if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                        try {
                            // Turning the torch off stops the preview and releases the camera.
                            // Turning it on opens a camera only if none is held, sets torch mode
                            // and starts a preview.
                            if (flashOn) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                                flashOn = false;
                            } else {
                                if (camera == null)
                                    camera = Camera.open();
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(parameters);
                                camera.startPreview();
                                flashOn = true;
                            }
                            refreshSwitches();
                        } catch (Exception e) {
                            if (camera != null) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                                flashOn = false;
                            }
                        }
                    }
                    // This redraw runs on every path, including devices without a flash and failed
                    // toggles, so the icon matches flashOn.
                    refreshSwitches();
                    break;
                case 5: //all apps
                    getSystemService(ACTIVITY_SERVICE);

                    // The launcher is started with the all-apps extra, the all-apps broadcast is
                    // sent as well, and the shade is collapsed last.
                    Intent launcherIntent = new Intent(getApplicationContext(), Launcher.class);
                    launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcherIntent.putExtra("EXTRA_IS_START_ALL_APPS", true);
                    startActivity(launcherIntent);
                    sendBroadcast(new Intent("com.quaronia.launcher.ACTION_ALL_APPS"));
                    collapseStatusBar(getApplicationContext());
                    break;
                case 8: //start
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    builder = new NotificationCompat.Builder(getApplicationContext());
                    builder.setAutoCancel(true);
                    // setContent swaps the standard layout for remoteViews, so the title and text
                    // set here are not what the toolbar shows.
                    builder.setOngoing(true);
                    builder.setContentText("Hello");
                    builder.setContentTitle("Notification");
                    builder.setSmallIcon(R.drawable.notification_toolbar_small_icon);
                    builder.setWhen(System.currentTimeMillis());
                    // The setting is a semicolon-separated list of item ids, parsed by buildItems.
                    String itemsSetting = LauncherPrefs.getToolbarItems(getApplicationContext());
                    remoteViews = new RemoteViews(getPackageName(), R.layout.notify_tools);

                    ArrayList toolbarItemList = new ArrayList();
                    // buildItems must run before bindClickIntents and refreshSwitches, because it
                    // fills the item list and the toggle view id lists they use.
                    buildItems(itemsSetting, toolbarItemList);
                    bindClickIntents(toolbarItemList);
                    builder.setContent(remoteViews);
                    // The same receiver is registered once per filter. Sending 8 twice registers
                    // it twice; onDestroy unregisters it.
                    registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    registerReceiver(connectivityReceiver, new IntentFilter("con.lo.launcher.ACTION_MOBILE_STATE"));
                    // flashOn is read from a camera this service still holds. Without a held
                    // camera it is false, matching an unlit torch.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        flashOn = parameters != null
                                && Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
                    } else {
                        flashOn = false;
                    }
                    // wifiEnabled is not read here and keeps its last value until the receiver or
                    // a tap sets it.
                    networkEnabled = isMobileDataEnabled();
                    // This first refresh posts the notification, since builder, remoteViews and
                    // notificationManager now exist.
                    refreshSwitches();
                    if (toolbarHelper != null)
                        toolbarHelper.update();
                    break;
                case 9: //stop
                    // stopSelf leads to onDestroy, which cancels the notification and unregisters
                    // the receiver if operation 8 ran.
                    stopSelf();
                    if (toolbarHelper != null)
                        toolbarHelper.update();
                    break;
                case 10: { //launch app
                    collapseStatusBar(getApplicationContext());
                    // The extra is a flattened component name that bindClickIntents put on this
                    // slot's intent.
                    String com = intent.getStringExtra("extra_tools_notify_com");
                    Intent appIntent = new Intent(Intent.ACTION_MAIN);
                    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    appIntent.setComponent(ComponentName.unflattenFromString(com));
                    try {
                        getApplicationContext().startActivity(appIntent);
                    } catch (ActivityNotFoundException e) {
                        // the app was removed after the toolbar was built
                        Toast.makeText(getApplicationContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        // builder is set only by operation 8, which also registers the receiver. This guard skips
        // the cancel and unregister when the toolbar was never shown.
        if (builder != null) {
            notificationManager.cancel(notificationId);
            unregisterReceiver(connectivityReceiver);
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Sets each toggle's icon from its flag, then reposts under the same id, which replaces the
     * shown notification. builder still holds this remoteViews object, so the rebuilt notification
     * carries the new images. Before operation 8, remoteViews is null and nothing happens.
     */
    public final void refreshSwitches() {
        if (remoteViews != null) {
            for (int i = 0; i < flashViewIds.size(); i++)
                if (flashOn)
                    remoteViews.setImageViewResource(((Integer) flashViewIds.get(i)).intValue(), R.drawable.switch_flash_light_state_on);
                else
                    remoteViews.setImageViewResource(((Integer) flashViewIds.get(i)).intValue(), R.drawable.switch_flash_light_state_off);

            for (int i = 0; i < networkViewIds.size(); i++)
                if (networkEnabled)
                    remoteViews.setImageViewResource(((Integer) networkViewIds.get(i)).intValue(), R.drawable.switch_network_on);
                else
                    remoteViews.setImageViewResource(((Integer) networkViewIds.get(i)).intValue(), R.drawable.switch_network_off);

            for (int i = 0; i < wifiViewIds.size(); i++)
                if (wifiEnabled)
                    remoteViews.setImageViewResource(((Integer) wifiViewIds.get(i)).intValue(), R.drawable.switch_wifi_on);
                else
                    remoteViews.setImageViewResource(((Integer) wifiViewIds.get(i)).intValue(), R.drawable.switch_wifi_off);

            notificationManager.notify(notificationId, builder.getNotification());
        }
    }

    public final boolean isMobileDataEnabled() {
        boolean enabled = false;
        String operatorName = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        // An empty or null operator name, or an SDK older than Gingerbread, returns false without
        // asking the system.
        if (operatorName == null || operatorName.length() == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            Method mtd;
            try {
                // hidden API, reached through reflection
                mtd = cm.getClass().getMethod("getMobileDataEnabled");
                Object ret = mtd.invoke(cm);
                if (ret != null) {
                    // The reflected result is read through its string form, so Boolean.TRUE gives
                    // true. A null result or any exception falls through to false.
                    return Boolean.valueOf(ret.toString()).booleanValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return enabled;
    }

    // Collapses the status bar through the hidden StatusBarManager, falling back to the older "collapse" method
    private static void collapseStatusBar(Context context) {
        // collapsePanels is tried first. Any failure there, including a null service object, falls
        // through to the collapse call, and a second failure is only logged.
        try {
            Class klass = Class.forName("android.app.StatusBarManager");
            Object obj = context.getSystemService("statusbar");
            Method method = klass.getMethod("collapsePanels");
            method.setAccessible(true);
            method.invoke(obj);
        } catch (Exception e1) {
            try {
                Class klass = Class.forName("android.app.StatusBarManager");
                Object obj = context.getSystemService("statusbar");
                klass.getMethod("collapse").invoke(obj);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Brings this launcher forward when another home app is on top; the toast hide listeners call
     * it below Lollipop.
     */
    public static void bringLauncherToFront(Context context) {
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            Intent intent = new Intent(context, Launcher.class);
            String runningPackage;
            // Only the single top task is examined, and its base activity's package decides. If
            // that package is this launcher, nothing happens.
            List runningTaskInfoList = activityManager.getRunningTasks(1);
            Intent matchIntent = new Intent();
            matchIntent.setAction(Intent.ACTION_MAIN);
            matchIntent.addCategory(Intent.CATEGORY_HOME);
            List resolveInfoList = context.getPackageManager().queryIntentActivities(matchIntent, 0);
            if (runningTaskInfoList.size() > 0) {
                ActivityManager.RunningTaskInfo runningTaskInfo;
                runningTaskInfo = (ActivityManager.RunningTaskInfo) runningTaskInfoList.get(0);
                runningPackage = runningTaskInfo.baseActivity.getPackageName();
                if (!"com.quaronia.launcher".equals(runningPackage)) {
                    try {
                        // only return to the launcher when another home app is in front
                        Iterator iterator = resolveInfoList.iterator();
                        do {
                            if (!iterator.hasNext())
                                break;

                            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                            // The launcher is started only when a Launcher instance exists and the
                            // top package is one of the installed home apps. The first match
                            // starts it and ends the loop, and errors are ignored.
                            if (Launcher.instance != null && resolveInfo.activityInfo.packageName.equals(runningPackage)) {

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.getApplicationContext().startActivity(intent);
                                break;
                            }
                        } while (true);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    private void bindClickIntents(ArrayList itemArrayList) {
        // Operation 1 opens the settings screen and is bound to the fixed fifth slot, which
        // buildItems never fills.
        Intent moreIntent = new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR").setClass(this, NotificationToolbarService.class).putExtra("extra_tools_notify_operation", 1);
        // Each slot uses its view id as the request code, so the intents stay distinct and
        // refresh their extras on rebuild.
        PendingIntent morePendingIntent = PendingIntent.getService(getApplicationContext(), 10, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tools_notify_parent5, morePendingIntent);
        ToolbarItem item;
        // The loop's update clause sets each item's label after its icon and click intent.
        for (Iterator iterator = itemArrayList.iterator(); iterator.hasNext(); remoteViews.setTextViewText(item.labelViewId, item.label)) {
            item = (ToolbarItem) iterator.next();

            remoteViews.setImageViewBitmap(item.iconViewId, item.icon);

            // App items (operation 10) also carry their component, which case 10 launches. Other
            // items only need the operation code.
            if (item.operation != 10) {
                Intent intent = new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR").setClass(this, NotificationToolbarService.class).putExtra("extra_tools_notify_operation", item.operation);
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), item.viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(item.viewId, pendingIntent);
            } else {
                Intent intent = new Intent("com.quaronia.launcher.ACTION_NOTIFICATION_TOOLBAR").setClass(this, NotificationToolbarService.class).putExtra("extra_tools_notify_operation", item.operation).putExtra("extra_tools_notify_com", item.component);
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), item.viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(item.viewId, pendingIntent);
            }
        }
    }

    /**
     * Turns the saved id list into toolbar items, one per entry, and records which icon views show
     * each toggle. Entry positions map to slots 1, 2, 3, 4 and 6, because slot 5 is the settings
     * slot. Entries past the fifth keep view ids of 0.
     */
    private void buildItems(String itemsSetting, ArrayList items) {
        String[] ids;
        Resources resources;
        LauncherModel launcherModel;
        PackageManager packageManager;
        ids = itemsSetting.split(";");
        // The lists are cleared so a rebuild does not keep icon ids from the previous layout.
        if (wifiViewIds == null)
            wifiViewIds = new ArrayList();
        else
            wifiViewIds.clear();
        if (networkViewIds == null)
            networkViewIds = new ArrayList();
        else
            networkViewIds.clear();
        if (flashViewIds == null)
            flashViewIds = new ArrayList();
        else
            flashViewIds.clear();

        resources = getApplicationContext().getResources();
        // The launcher model supplies the icon cache used for app icons.
        launcherModel = AppContext.getInstance().getModel();
        launcherModel.appsList.items.clone();
        packageManager = getApplicationContext().getPackageManager();

        for (int i = 0; i < ids.length; i++) {
            int itemId = 0, iconId = 0, labelId = 0;

            if (i == 0) {
                itemId = R.id.tools_notify_parent1;
                iconId = R.id.tools_notify_image1;
                labelId = R.id.tools_notify_text1;
            } else if (i == 1) {
                itemId = R.id.tools_notify_parent2;
                iconId = R.id.tools_notify_image2;
                labelId = R.id.tools_notify_text2;
            } else if (i == 2) {
                itemId = R.id.tools_notify_parent3;
                iconId = R.id.tools_notify_image3;
                labelId = R.id.tools_notify_text3;
            } else if (i == 3) {
                itemId = R.id.tools_notify_parent4;
                iconId = R.id.tools_notify_image4;
                labelId = R.id.tools_notify_text4;
            } else if (i == 4) {
                itemId = R.id.tools_notify_parent6;
                iconId = R.id.tools_notify_image6;
                labelId = R.id.tools_notify_text6;
            }

            ToolbarItem item = null;
            // Fixed tab ids map to the operation codes that onStartCommand handles: all apps 5,
            // Wi-Fi 2, data 3, torch 4 and boost 0.
            if (TextUtils.equals(ids[i], NotificationToolbarMoreActivity.tabAllApps)) {

                item = new ToolbarItem(this, ((BitmapDrawable) resources.getDrawable(R.drawable.tool_app)).getBitmap(),
                        resources.getString(R.string.lo_switch_all_apps), 5, ids[i], itemId, iconId, labelId);
            } else if (TextUtils.equals(ids[i], NotificationToolbarMoreActivity.tabWifi)) {

                // Toggles start with their off image, and refreshSwitches then swaps the image
                // according to the flag.
                item = new ToolbarItem(this, ((BitmapDrawable) resources.getDrawable(R.drawable.switch_wifi_off)).getBitmap(),
                        resources.getString(R.string.switcher_wifi), 2, ids[i], itemId, iconId, labelId);
                wifiViewIds.add(Integer.valueOf(iconId));
            } else if (TextUtils.equals(ids[i], NotificationToolbarMoreActivity.tabData)) {

                item = new ToolbarItem(this, ((BitmapDrawable) resources.getDrawable(R.drawable.switch_network_off)).getBitmap(),
                        resources.getString(R.string.lo_switch_apnswitch), 3, ids[i], itemId, iconId, labelId);
                networkViewIds.add(Integer.valueOf(iconId));
            } else if (TextUtils.equals(ids[i], NotificationToolbarMoreActivity.tabTorch)) {

                item = new ToolbarItem(this, ((BitmapDrawable) resources.getDrawable(R.drawable.switch_flash_light_state_off)).getBitmap(),
                        resources.getString(R.string.lo_switch_torch), 4, ids[i], itemId, iconId, labelId);
                flashViewIds.add(Integer.valueOf(iconId));
            } else if (TextUtils.equals(ids[i], NotificationToolbarMoreActivity.tabBoost)) {
                item = new ToolbarItem(this, ((BitmapDrawable) resources.getDrawable(R.drawable.notification_toolbar_clean_large_icon)).getBitmap(),
                        resources.getString(R.string.lo_switch_boost), 0, ids[i], itemId, iconId, labelId);
            } else {
                // any other entry is a flattened component name of an app
                try {
                    // Any exception while parsing or resolving the entry drops it, but its slot
                    // index is still used up.
                    ComponentName componentName = ComponentName.unflattenFromString(ids[i]);
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                    AppInfo appInfo = new AppInfo(packageManager, resolveInfo, launcherModel.iconCache, null);
                     item = new ToolbarItem(this, appInfo.iconBitmap, appInfo.title.toString(), 10, ids[i], itemId, iconId, labelId);

                } catch (Exception e) {

                }
            }
            // Dropped entries keep their position. With three entries where the second fails,
            // items land in slots 1 and 3, and slot 2 keeps the layout's own views.
            if (item != null)
                items.add(item);
        }
    }
}
