package com.quaronia.launcher;

import android.animation.ValueAnimator;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The desktop: its pages (CellLayout) side by side, one shown at a time and swiped between, or all
 * zoomed out in overview. pageIds holds the screen ids in page order, pageLayouts the page of each.
 */
public class Workspace extends ViewGroup {
    static Launcher launcher;
    /** Whether a double tap with no action set opens the settings through SettingsNavigator. */
    static boolean useSettingsNavigator;
    /** Whether a view faded out becomes GONE rather than INVISIBLE. */
    static boolean hideWhenTransparent;
    /** The overview's background fade-in while it runs. */
    private static ValueAnimator backgroundAnimator;

    final HashMap<Long, CellLayout> pageLayouts = new HashMap<Long, CellLayout>();
    final ArrayList<Long> pageIds = new ArrayList<Long>();
    boolean doubleTapEnabled = true;
    boolean isInitialized;
    boolean refreshing;
    WorkspaceState state = WorkspaceState.NORMAL;
    /** The page the launcher starts on and HOME returns to. */
    int homePage;
    private int currentPage;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new WorkspaceDoubleTapListener(this));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundAlpha(0f);
        homePage = LauncherPrefs.getHomePage(context);
        currentPage = homePage;
    }

    /**
     * Replaces the pages with an empty one per screen id, in order, or with one page (screen 0)
     * when there is no id. Leaves overview first.
     */
    void bindScreens(ArrayList<Long> screenIds) {
        if (state == WorkspaceState.OVERVIEW) {
            toggleOverview();
        }
        removeAllViews();
        pageLayouts.clear();
        pageIds.clear();
        for (Long screenId : screenIds) {
            addPage(screenId);
        }
        if (pageIds.isEmpty()) {
            addPage(0L);
        }
        isInitialized = true;
        post(new WorkspaceUpdateRunnable(this));
    }

    private void addPage(Long screenId) {
        CellLayout page = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.launcher_page, this, false);
        page.findViewById(R.id.page_overlay).setOnClickListener(new WorkspaceClickListener(this));
        page.findViewById(R.id.remove_screen_button).setOnClickListener(new RemoveScreenClickListener(this));
        page.findViewById(R.id.home_button).setOnClickListener(
                new EditModeSelectListener(launcher, (TextView) page.findViewById(R.id.home_label)));
        addView(page);
        pageLayouts.put(screenId, page);
        pageIds.add(screenId);
    }

    /**
     * Puts an item's view on the item's page at its cells; an item of no known page is left out.
     */
    void addInScreen(View child, ItemInfo info) {
        CellLayout page = pageLayouts.get(info.screen);
        if (page != null) {
            page.addView(child, new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY));
        }
    }

    long getScreenId(int index) {
        return pageIds.get(index);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    int getPageCount() {
        return getChildCount();
    }

    /**
     * Makes the page shown the home page, and marks it so on the zoomed-out pages.
     */
    void setHomePage() {
        homePage = currentPage;
        LauncherPrefs.setHomePage(getContext(), homePage);
        updateOverviewMode();
    }

    /**
     * Shows the page at once; an index out of range shows the nearest page.
     */
    void setCurrentPage(int page) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scroller.forceFinished(true);
        scrollTo(currentPage * getWidth(), 0);
        post(new WorkspaceDelayedRunnable(this));
    }

    /**
     * Scrolls to the page, or to the nearest one when out of range.
     */
    void moveToPage(int page) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scroller.startScroll(getScrollX(), 0, currentPage * getWidth() - getScrollX(), 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (scroller.isFinished()) {
                post(new WorkspaceDelayedRunnable(this));
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Applies a change of the pages: keeps the current page in range and shows it.
     */
    void finishUpdate() {
        setCurrentPage(currentPage);
    }

    /**
     * Zooms out to every page with its overlay, or back in; the launcher shows its button bar
     * while zoomed out.
     */
    void toggleOverview() {
        boolean overview = state != WorkspaceState.OVERVIEW;
        state = overview ? WorkspaceState.OVERVIEW : WorkspaceState.NORMAL;
        updateOverviewMode();
        if (overview) {
            backgroundAnimator = ValueAnimator.ofFloat(0f, 1f);
            backgroundAnimator.setInterpolator(new MirroredInterpolator());
            backgroundAnimator.addUpdateListener(new BackgroundAlphaUpdateListener(this));
            backgroundAnimator.start();
        } else {
            clearPendingAnimations();
            setBackgroundAlpha(0f);
            post(new WorkspaceUpdateRunnable(this));
        }
        launcher.onOverviewChanged(overview);
    }

    private void updateOverviewMode() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            page.setOverviewMode(state == WorkspaceState.OVERVIEW, getChildCount() > 1);
            page.findViewById(R.id.home_button).setSelected(i == homePage);
            page.findViewById(R.id.home_label).setVisibility(i == homePage ? VISIBLE : GONE);
        }
    }

    /**
     * Cancels the overview's background fade if it runs.
     */
    static void clearPendingAnimations() {
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        updateOverviewMode();
    }

    void setBackgroundAlpha(float alpha) {
        getBackground().mutate().setAlpha((int) (alpha * 255));
    }

    /**
     * Dims the pages while the desktop reloads.
     */
    void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setAlpha(refreshing ? 0.5f : 1f);
    }

    void onScreenOff() {
        if (state == WorkspaceState.OVERVIEW) {
            toggleOverview();
        }
    }

    /**
     * The double tap set to turn the screen off: locks the device through the device admin that the
     * gesture settings enabled; without that admin nothing happens.
     */
    static void onDoubleTapSettings(Workspace workspace) {
        try {
            ((DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
        } catch (SecurityException e) {
            // the admin was turned off in the system settings
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            lastX = downX;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    /**
     * Drags the pages with the finger; on release settles on the page the fling or the position
     * points to. Touches that reach the desktop itself also go to the double tap detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + (int) (lastX - event.getX());
                scrollTo(Math.max(0, Math.min(x, (getChildCount() - 1) * getWidth())), 0);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int page = Math.round(getScrollX() / (float) getWidth());
                if (Math.abs(event.getX() - downX) > touchSlop && Math.abs(velocity) > 500) {
                    page = currentPage + (velocity < 0 ? 1 : -1);
                }
                moveToPage(page);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }
}
