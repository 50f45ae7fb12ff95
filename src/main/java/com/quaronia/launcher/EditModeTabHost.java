/*
 * Tab host for edit mode with SETTING, APPS, WIDGETS and WALLPAPERS tabs, all backed by one
 * EditModePagedView through a shared content factory. The stored edit mode style picks whether the
 * SETTING tab shows and whether the underline row has three or four slots. A touch on a tab
 * indicator slides the underline image to that tab's slot, switches the tab without firing the
 * change listener, and sets the pager's content type. onMeasure fits the tab list's width to the
 * pager's content width.
 */
package com.quaronia.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quaronia.launcher.setting.data.LauncherPrefs;

public class EditModeTabHost extends TabHost implements View.OnTouchListener,
        TabHost.OnTabChangeListener, PageTransitionTarget {

    private final LayoutInflater inflater;

    ViewGroup tabWidgetContainer;
    ViewGroup tabsContainer;
    /**
     * Run from onMeasure each time the tab list width is changed to match the content.
     */
    private Runnable remeasureRunnable;

    EditModePagedView pagedView;
    private LinearLayout contentContainer;
    /**
     * Edit mode style from preferences. Values 2 and 4 hide the SETTING tab and start on APPS.
     */
    int layoutMode = 0;

    private ImageView tabLineImage;
    /**
     * Underline slot the line currently rests on; multiplied by the image width it gives the start
     * x of the next slide.
     */
    private int lastTabPosition = 0;

    private Context context;
    public EditModeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        remeasureRunnable = new RemeasureRunnable(this);
    }

    @Override
    protected void onFinishInflate() {
        // setup() must run before any addTab call on a TabHost that is not hosted by a
        // TabActivity.
        setup();
        ViewGroup tabsContainer = (ViewGroup) findViewById(R.id.tabs_container);
        TabWidget tabWidgetContainer = getTabWidget();
        EditModePagedView pagedView = (EditModePagedView) findViewById(R.id.edit_mode_pane_content);
        this.tabWidgetContainer = tabWidgetContainer;
        this.tabsContainer = tabsContainer;
        this.pagedView = pagedView;
        contentContainer = (LinearLayout) findViewById(R.id.edit_mode_content);
        tabLineImage = (ImageView) findViewById(R.id.tab_widget_line_image);
        layoutMode = LauncherPrefs.getEditModeStyle(context);
        LinearLayout tabWidgetLine = (LinearLayout) findViewById(R.id.tab_widget_line);
        ImageView imageView4 = (ImageView) findViewById(R.id.tab_widget_line_image_4);
        
        // Modes 2 and 4 hide the setting tab, so the underline row has three slots. The other modes
        // show it and use four.
        if (layoutMode != 2 && layoutMode != 4) {
            if (tabWidgetLine != null) {
                tabWidgetLine.setWeightSum(4.0F);
            }
            if (imageView4 != null) {
                imageView4.setVisibility(View.VISIBLE);
            }
        }else {
            if (tabWidgetLine != null) {
                tabWidgetLine.setWeightSum(3.0F);
            }
            if (imageView4 != null) {
                imageView4.setVisibility(View.GONE);
            }
        }

        // Checked after the underline row setup, which tolerates missing views. A missing tab
        // widget or paged view aborts inflation.
        if (tabWidgetContainer == null
                || this.pagedView == null) {
            throw new Resources.NotFoundException();
        }

        // One content factory serves all tabs
        EditModeTabContentFactory contentFactory = new EditModeTabContentFactory(
                this, pagedView);

        // Create the tab specs for each of the tabs
        String label = getContext().getString(R.string.menu_tab_label);
        View indicator = inflater.inflate(
                R.layout.tab_widget_editmode_indicator,
                tabWidgetContainer, false);
        TextView textView = (TextView) indicator.findViewById(R.id.text_id);
        textView.setText(label);
        textView.setContentDescription(label);
        // onTouch reads this tag to tell which tab was touched, so it must match the spec tag.
        textView.setTag("SETTING");
        if(layoutMode == 2 || layoutMode == 4) {
        	// The SETTING tab is still added while hidden, so tab indices are the same in every
        	// mode.
        	indicator.setVisibility(View.GONE);
        }
        addTab(newTabSpec("SETTING").setIndicator(indicator).setContent(
                contentFactory));

        label = getContext().getString(R.string.all_apps_button_label);
        indicator = inflater.inflate(R.layout.tab_widget_editmode_indicator,
                tabWidgetContainer, false);
        textView = (TextView) indicator.findViewById(R.id.text_id);
        textView.setText(label);
        textView.setContentDescription(label);
        textView.setTag("APPS");
        addTab(newTabSpec("APPS").setIndicator(indicator).setContent(
                contentFactory));

        label = getContext().getString(R.string.widgets_tab_label);
        indicator = inflater
                .inflate(R.layout.tab_widget_editmode_indicator, tabWidgetContainer, false);
        textView = (TextView) indicator.findViewById(R.id.text_id);
        textView.setText(label);
        textView.setContentDescription(label);
        textView.setTag("WIDGETS");
        addTab(newTabSpec("WIDGETS").setIndicator(indicator).setContent(
                contentFactory));

        label = getContext().getString(R.string.wallpapers_tab_label);
        indicator = inflater
                .inflate(R.layout.tab_widget_editmode_indicator, tabWidgetContainer, false);
        textView = (TextView) indicator.findViewById(R.id.text_id);
        textView.setText(label);
        textView.setContentDescription(label);
        textView.setTag("WALLPAPERS");
        addTab(newTabSpec("WALLPAPERS").setIndicator(indicator).setContent(
                contentFactory));

        setOnTabChangedListener(this);

        // Setup the tab callbacks
        for (int i = 0; i < tabWidgetContainer.getChildCount(); ++i) {
            // onTouch returns false, so the indicator's normal tab selection still runs after it.
            tabWidgetContainer.getChildAt(i).setOnTouchListener(this);
        }

        // The tabs container starts fully transparent.
        tabsContainer.setAlpha(0f);
        if(layoutMode == 2 || layoutMode == 4) {
        	// The first added tab, SETTING, is the default current tab, so modes that hide it
        	// switch to APPS.
        	setCurrentTabByTag("APPS");
        }
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only remeasure when the tab list has no fixed width
        boolean remeasureWidth = tabWidgetContainer.getLayoutParams().width <= 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (remeasureWidth) {
            // Set the width of the tab list to the content width
            int contentWidth = pagedView.getContentWidth();
            if (contentWidth > 0 && tabWidgetContainer.getLayoutParams().width
                    != contentWidth) {
                tabWidgetContainer.getLayoutParams().width = contentWidth;
                remeasureRunnable.run();
            }

            // Remeasure the layout
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    @Override
    public final View getContentView() {
        return this.contentContainer;
    }

    public final void refreshPages() {
        pagedView.refreshContent();
    }

    @Override
    public final void onEnterAnimated(Launcher launcher, boolean animated,
            boolean fromDown) {
    }

    @Override
    public final void onExitAnimated(Launcher launcher, boolean animated,
            boolean fromUp) {
    }

    @Override
    public final void onEnter(Launcher launcher, boolean fromDown) {
    }

    @Override
    public final void setProgress(float progress) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN triggers a switch, so the underline moves as soon as a finger lands on
        // a tab.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout fl = (FrameLayout) view;
                // Each indicator is a frame whose first child is the text view tagged in
                // onFinishInflate.
                final String tag = (String) fl.getChildAt(0).getTag();
                EditModeTabType type = EditModeTabType.SETTING;
                if (tag.equals("APPS")) {
                    type = EditModeTabType.APP;
                } else if (tag.equals("WIDGETS")) {
                    type = EditModeTabType.WIDGET;
                } else if (tag.equals("WALLPAPERS")) {
                    type = EditModeTabType.WALLPAPER;
                } else if (tag.equals("SETTING")) {
                    type = EditModeTabType.SETTING;
                }
                AnimationSet animationSet = new AnimationSet(true);
                int fromPos = lastTabPosition;
                int toPos = 0;
                // currentX is the tab's slot in the underline row. SETTING is -1, which lands on
                // slot 0 in the modes that show it, where every index is shifted by one. For
                // example, WIDGETS in mode 0 is slot 2, so the line moves to 2 * the image width.
                int currentX = 0;
                if (tag.equals("APPS")) {
                    currentX = 0;
                } else if (tag.equals("WIDGETS")) {
                    currentX = 1;
                } else if (tag.equals("WALLPAPERS")) {
                    currentX = 2;
                } else if (tag.equals("SETTING")) {
                    currentX = -1;
                }
                if (layoutMode != 2 && layoutMode != 4) {
                    currentX += 1;
                }
                // Slot positions scale with the underline image width. For example, at width 120,
                // moving from slot 1 to slot 3 slides x from 120 to 360.
                int unit = tabLineImage.getWidth();
                fromPos = unit * lastTabPosition;
                toPos = unit * currentX;
                lastTabPosition = currentX;
				TranslateAnimation translateAnimation = new TranslateAnimation(fromPos, toPos,0, 0);
                
                translateAnimation.setFillEnabled(true);
                // Fill-after keeps the line at its new slot after the 300 ms slide.
                translateAnimation.setFillAfter(true);

                final Animation scaleAnimation = AnimationUtils
                        .loadAnimation(context, R.anim.edit_mode_scale);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillEnabled(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
				animationSet.setAnimationListener(new TransitionEndListener(this, scaleAnimation));

                tabLineImage.startAnimation(animationSet);

                // The listener is detached so this programmatic switch does not call onTabChanged,
                // then attached again.
                setOnTabChangedListener(null);
                final String tabTag = (type == EditModeTabType.APP ? "APPS"
                        : (type == EditModeTabType.WIDGET ? "WIDGETS"
                                : (type == EditModeTabType.WALLPAPER ? "WALLPAPERS"
                                        : "SETTING")));
                setCurrentTabByTag(tabTag);
                setOnTabChangedListener(this);
                pagedView.setContentType(type);
                Launcher.editModeTabSwitched = true;
            default:
                break;
        }
        return false;
    }
}
