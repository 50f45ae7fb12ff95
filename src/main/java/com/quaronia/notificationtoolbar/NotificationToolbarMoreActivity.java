/*
 * Settings screen for the notification toolbar: a blurred crop of the wallpaper as background, a
 * grid of switches for one widget id with a checkbox for edit mode, ringtone, media and alarm
 * volume bars, and an on/off switch tied to LauncherPrefs. onCreate wires every view and listener;
 * onDestroy releases each switch view in the grid and the three seek bars before the activity goes
 * away. setWallPaperBackground reads the launcher workspace's page count and current page to pick
 * the slice of wallpaper to blur.
 */
package com.quaronia.notificationtoolbar;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.quaronia.blurfilter.BlurFilter;
import com.quaronia.launcher.Launcher;
import com.quaronia.launcher.R;
import com.quaronia.launcher.util.FontPrefs;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.switchwidget.SwitchViewImageView;
import com.quaronia.switchwidget.util.AlarmsSeekBar;
import com.quaronia.switchwidget.util.DraggableGridView;
import com.quaronia.switchwidget.util.MediaSeekBar;
import com.quaronia.switchwidget.util.MyScrollView;
import com.quaronia.switchwidget.util.RingtoneSeekBar;
import com.quaronia.switchwidget.util.SwitchWidgetUtils;

import java.util.List;

public class NotificationToolbarMoreActivity extends Activity {
    private View backgroundView;
    View progressView;
    TextView titleView;
    public static String ACTION_ENABLE_CHANGE = "com.kk.launcher.ACTION_NOTIFICATION_TOOLBAR_ENABLE_CHANGE";
    
    List switchList;
    
    /**
     * Read from the "WidgetId" extra, 0 when absent, and used to load that widget's switch list.
     */
    int widgetId;
    
    private float density;
    
    public static String tabAllApps = "TAB_ALL_APPS";
    public static String tabWifi = "TAB_WIFI";
    public static String tabData = "TAB_DATA";
    public static String tabTorch = "TAB_TORCH";
    public static String tabBoost = "TAB_BOOST";
    /**
     * Each name is followed by ';', giving "TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_TORCH;TAB_BOOST;";
     * String.split(";") on it yields five names because trailing empty strings are dropped.
     */
    public static String tabOrder =
            NotificationToolbarMoreActivity.tabAllApps  + ";"+
                    NotificationToolbarMoreActivity.tabWifi + ";"+
                    NotificationToolbarMoreActivity.tabData + ";"+
                    NotificationToolbarMoreActivity.tabTorch + ";"+
                    NotificationToolbarMoreActivity.tabBoost + ";";

    DraggableGridView switchGrid;
    
    private RingtoneSeekBar ringtoneSeekBar;
    /** The media seekbar */
    private MediaSeekBar mediaSeekBar;
    /** The alarms seekbar */
    private AlarmsSeekBar alarmsSeekBar;

    MyScrollView scrollView;
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity, such as a
     * service or the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationToolbarMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.notification_toolbar_more);
        widgetId = getIntent().getIntExtra("WidgetId", 0);
        backgroundView = findViewById(R.id.notification_toolbar_more);
        // Runs before layout, so the view's left and top are still 0 and the blur is taken from
        // the crop's origin.
        setWallPaperBackground(backgroundView);
        
        density = getResources().getDisplayMetrics().density;
        
        progressView = findViewById(R.id.progree);
        titleView = (TextView)findViewById(R.id.title);
        TextView settingsTitleView = (TextView)findViewById(R.id.settings_title);
        
        // Fonts apply to both titles only when FontPrefs returns a typeface, with the style from
        // the same prefs.
        Typeface f1 = FontPrefs.getTypeface(this);
        if(f1 != null) {
            int style = FontPrefs.getTypefaceStyle(this);
            
            settingsTitleView.setTypeface(f1, style);
            
            titleView.setTypeface(f1, style);
        }
        
        switchList = SwitchWidgetUtils.getSwitchList(this, widgetId);
        
        ringtoneSeekBar  = (RingtoneSeekBar)findViewById(R.id.ringtone);
        mediaSeekBar = (MediaSeekBar)findViewById(R.id.media);
        alarmsSeekBar = (AlarmsSeekBar)findViewById(R.id.alarms);
        
        switchGrid = (DraggableGridView)findViewById(R.id.switch_draggable);
        CheckBox set = (CheckBox)findViewById(R.id.switch_set);
        View layoutSet = findViewById(R.id.switch_layout_set);
        layoutSet.setVisibility(View.GONE);
        
        scrollView = (MyScrollView)findViewById(R.id.scroll);
        // The listener is attached before setChecked(false), so a box that starts checked reports
        // the change; drag and scroll are then set directly for non-edit mode.
        set.setOnCheckedChangeListener(new EditModeToggleListener(this));
        set.setChecked(false);
        switchGrid.setDragEnabled(false);
        scrollView.setTouchLocked(true);
        switchGrid.setup();
        // 15 * 0.2 = 3 dp of spacing, e.g. 6 px at density 2.0; the cast truncates any fraction.
        switchGrid.setHorizontalSpacing((int) (15 * 0.2f * density));
        switchGrid.setVerticalSpacing((int) (15 * 0.2f * density));
        
        SwitchWidgetAdapter switchAdapter = new SwitchWidgetAdapter(this);
        switchGrid.setAdapter(switchAdapter);
        
        Switch switchView = (Switch)findViewById(R.id.enable_notification_toolbar);
        // Checked for null, so layouts without the enable switch still load.
        if(switchView != null) {
            switchView.setChecked(LauncherPrefs.isNotificationToolbarEnabled(this));
            // Added after the state is loaded from prefs, so the initial setChecked does not fire
            // it.
            switchView.setOnCheckedChangeListener(new ToolbarToggleListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.b.a(this);
    }

    @Override
    protected void onDestroy() {
        // Each grid child must contain a SwitchViewImageView with id switchview; all are released,
        // then the seek bars, before super.onDestroy.
        for(int i =0;i < switchGrid.getChildCount();i ++) {
            SwitchViewImageView switchView = (SwitchViewImageView)switchGrid.getChildAt(i).findViewById(R.id.switchview);
            switchView.release();
        }
        ringtoneSeekBar.release();
        mediaSeekBar.release();
        alarmsSeekBar.release();
        super.onDestroy();
    }

    /**
     * Crops the wallpaper to the slice behind the launcher's current page, shrinks it to one
     * eighth, blurs it and sets it as the view's background.
     */
    public void setWallPaperBackground(View view) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        Bitmap bMapWallpaper = ((BitmapDrawable) wallpaperManager
                .getDrawable()).getBitmap();
        int wallpaperMoved = 0;
        int screenCount = 1;
        // Without a workspace or with no pages the wallpaper counts as one screen.
        if (Launcher.workspace != null
                && Launcher.workspace.getChildCount() != 0) {
            screenCount = Launcher.workspace.getChildCount();
        }
        // The width difference is divided as integers before Math.max turns it into a float, and a
        // wallpaper narrower than the screen gives 0; e.g. 2160 wide on a 1080 screen with 3 pages
        // gives 360 per page.
        float wallPaperOffset = Math.max(0.0f, (bMapWallpaper.getWidth() - dm.widthPixels) / screenCount);
        if (Launcher.workspace != null
                && Launcher.workspace
                .getCurrentPage() != 0) {
            // With that example, page 2 starts the crop at x = 720.
            wallpaperMoved = (int) (wallPaperOffset * Launcher.workspace
                    .getCurrentPage());
        }
        // Width is cut so x plus width stays inside the bitmap (720 + 1080 = 1800 fits in 2160, so
        // 1080 is kept); height is capped at the wallpaper's height.
        Bitmap bMapNewWallpaper = Bitmap.createBitmap(bMapWallpaper,
                wallpaperMoved, 0,
                wallpaperMoved + dm.widthPixels > bMapWallpaper.getWidth()
                ? bMapWallpaper.getWidth() - wallpaperMoved
                : dm.widthPixels,
                dm.heightPixels > bMapWallpaper
                        .getHeight() ? bMapWallpaper
                        .getHeight() : dm.heightPixels);
        // At one eighth, a 1080x1920 crop becomes a 135x240 bitmap, which keeps the blur input
        // small.
        float factor = 0.125f;
        Bitmap bMap = Bitmap.createBitmap(
                (int) (bMapNewWallpaper.getWidth() * factor),
                (int) (bMapNewWallpaper.getHeight() * factor),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bMap);
        // The translate is scaled too, so the view offset and the shrunken crop line up in the
        // small bitmap.
        canvas.translate(-view.getLeft() * factor,
                -view.getTop() * factor);
        canvas.scale(factor, factor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of picking nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bMapNewWallpaper, 0, 0, paint);

        Bitmap destBmp = BlurFilter.blur(bMap);
        // The small blurred bitmap is stretched to the view's size, which softens it further.
        view.setBackgroundDrawable(new BitmapDrawable(getResources(), destBmp));
    }
}
