package com.quaronia.launcher;

import android.animation.ValueAnimator;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;

import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The desktop: its pages (CellLayout) side by side, one shown at a time and swiped between, or all
 * zoomed out in overview. pageIds holds the screen ids in page order, pageLayouts the page of each.
 * A long press on an item picks it up and shows its menu; a drop on an empty cell places the item
 * there, a drop on an icon makes a folder of both, a drop on a folder adds the item to it.
 */
public class Workspace extends ViewGroup implements DragSource, DropTarget, View.OnLongClickListener {
    /**
     * Static and shared by every Workspace; it must be set before pages are bound, items pressed
     * or gestures run.
     */
    static Launcher launcher;
    /** Whether a double tap with no action set opens the settings through SettingsNavigator. */
    static boolean useSettingsNavigator;
    /** Whether a view faded out becomes GONE rather than INVISIBLE. */
    static boolean hideWhenTransparent;
    /** The overview's background fade-in while it runs. */
    private static ValueAnimator backgroundAnimator;

    /**
     * Keyed by screen id. addPage and bindScreens keep this map, pageIds and the child order in
     * step: child i has screen id pageIds.get(i).
     */
    final HashMap<Long, CellLayout> pageLayouts = new HashMap<Long, CellLayout>();
    final ArrayList<Long> pageIds = new ArrayList<Long>();
    boolean doubleTapEnabled = true;
    boolean isInitialized;
    boolean refreshing;
    WorkspaceState state = WorkspaceState.NORMAL;
    /** The page the launcher starts on and HOME returns to. */
    int homePage;
    DragController dragController;
    /** The folder ring of the icon the drag hovers, or null. */
    FolderRingAnimator folderRing;
    /** The cell under the drag. */
    final int[] tempCell = new int[2];
    /** The long-press menu while it shows. */
    PopupWindow itemMenu;
    /** 1 while a drop would make a folder (or add to one), else 0. */
    private int dragMode;
    /** The desktop view the drag under way picked up, or null. */
    private View dragView;
    /** The part of the workspace that shows, in the drag layer, as the last drag move found it. */
    private final Rect dropRect = new Rect();
    /** The page turn that a drag held near the left or right edge waits for, or null. */
    DragPageTurnRunnable pageTurn;
    private int currentPage;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final GestureDetector swipeDetector;
    private final ScaleGestureDetector pinchDetector;
    /** Whether a second finger touched since the last down: such a touch neither pages nor swipes. */
    boolean multiTouch;
    /** Whether the touch since the last down ran a gesture's action. */
    private boolean gestureDone;
    /** The two fingers' mid height and angle (degrees) when the second touched. */
    private float twoFingerY;
    private double twoFingerAngle;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new WorkspaceDoubleTapListener(this));
        WorkspaceGestureListener gestureListener = new WorkspaceGestureListener(this);
        swipeDetector = new GestureDetector(context, gestureListener);
        pinchDetector = new ScaleGestureDetector(context, gestureListener);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The background must exist, because this mutates it. It stays hidden until overview fades
        // it in.
        setBackgroundAlpha(0f);
        homePage = LauncherPrefs.getHomePage(context);
        // homePage may exceed the page count; setCurrentPage clamps it once pages are bound.
        currentPage = homePage;
    }

    /**
     * Replaces the pages with an empty one per screen id, in order, or with one page (screen 0)
     * when there is no id. Leaves overview first.
     */
    void bindScreens(ArrayList<Long> screenIds) {
        // Overview is left before the pages go, so its fade stops and the launcher learns of the
        // change.
        if (state == WorkspaceState.OVERVIEW) {
            toggleOverview();
        }
        removeAllViews();
        pageLayouts.clear();
        pageIds.clear();
        for (Long screenId : screenIds) {
            addPage(screenId);
        }
        // At least one page always exists, because getCurrentCellLayout and
        // getScreenId(currentPage) need one.
        if (pageIds.isEmpty()) {
            addPage(0L);
        }
        isInitialized = true;
        post(new WorkspaceUpdateRunnable(this));
    }

    private void addPage(Long screenId) {
        // Inflated unattached and then added, so the child's index equals its position in pageIds.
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
        // info.screen is a screen id, not a page index.
        CellLayout page = pageLayouts.get(info.screen);
        if (page != null) {
            page.addView(child, new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY));
            // Every placed item's long press comes to onLongClick.
            child.setOnLongClickListener(this);
        }
    }

    /**
     * The index is a page position; e.g. getScreenId(currentPage) gives the shown page's screen
     * id.
     */
    long getScreenId(int index) {
        return pageIds.get(index);
    }

    CellLayout getCurrentCellLayout() {
        return (CellLayout) getChildAt(currentPage);
    }

    CellLayout getParentCellLayoutForView(View view) {
        return view.getParent() instanceof CellLayout ? (CellLayout) view.getParent() : null;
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
        // With 5 pages, 7 becomes 4 and -1 becomes 0. With no pages, the result is 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scroller.forceFinished(true);
        // Page p sits at x = p * width; with a width of 1080, page 2 is at 2160.
        scrollTo(currentPage * getWidth(), 0);
        post(new WorkspaceDelayedRunnable(this));
    }

    /**
     * Scrolls to the page, or to the nearest one when out of range.
     */
    void moveToPage(int page) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        // startScroll takes a distance, not a target. From x 1080 to page 2 at a width of 1080,
        // the distance is 1080 over 300 ms.
        scroller.startScroll(getScrollX(), 0, currentPage * getWidth() - getScrollX(), 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The last frame scrolls to the end and then posts the delayed work once; frames before it
        // ask for the next frame.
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
            // The fade is cancelled before alpha is set to 0, so a running fade cannot raise it
            // again.
            clearPendingAnimations();
            setBackgroundAlpha(0f);
            post(new WorkspaceUpdateRunnable(this));
        }
        launcher.onOverviewChanged(overview);
    }

    private void updateOverviewMode() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            page.setOverviewMode(state == WorkspaceState.OVERVIEW,
                    getChildCount() > 1 && !LauncherPrefs.isDesktopScreenLocked(getContext()));
            // homePage is compared with the child index, so it is a page position, not a screen
            // id.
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
        // The page count changed, so each page's flags and home mark are set again.
        updateOverviewMode();
    }

    void setBackgroundAlpha(float alpha) {
        // mutate keeps the alpha change off other users of the same drawable. An alpha of 0.5
        // becomes 127.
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
     * The double tap set on the gesture screen: with its screen-off box on, the screen goes off;
     * else the stored double-tap action runs.
     */
    static void onDoubleTapSettings(Workspace workspace) {
        if (LauncherPrefs.isDoubleTapScreenOffEnabled(launcher)) {
            lockScreen();
        } else {
            launcher.runGestureAction(LauncherPrefs.getDesktopDoubleTapAction(launcher));
        }
    }

    /**
     * Locks the device through the device admin that the gesture settings enabled; without that
     * admin nothing happens.
     */
    static void lockScreen() {
        // lockNow throws SecurityException when this app is not an active device admin.
        try {
            ((DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
        } catch (SecurityException e) {
            // the admin was turned off in the system settings
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every page is measured at exactly the workspace's size, so one page fills the screen.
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
            // Page i spans i * width to (i + 1) * width; with a width of 1080, page 2 spans 2160
            // to 3240.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // The page only snaps when no scroll runs; otherwise a layout would cut the animation
        // short.
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    /** Runs a gesture's stored action on the plain desktop, at most once a touch. */
    void runGesture(int action) {
        // gestureDone is cleared on each ACTION_DOWN, so one touch runs at most one gesture.
        if (!gestureDone && state == WorkspaceState.NORMAL) {
            gestureDone = true;
            launcher.runGestureAction(action);
        }
    }

    /**
     * Watches every touch of the desktop, also those its items take: flings and pinches go to their
     * detector; when the first of two fingers lifts, a turn of over 30 degrees runs a rotate action,
     * else a move of over a fifth of the height a two-finger swipe action.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detectors see every event here, even those a child consumes later.
        swipeDetector.onTouchEvent(event);
        pinchDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
            gestureDone = false;
        } else if (event.getPointerCount() == 2
                && (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)) {
            float y = (event.getY(0) + event.getY(1)) / 2;
            double angle = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            // Maps the turn into [-180, 180). From -170 to 170 degrees: (340 + 540) % 360 - 180 =
            // -20. The value never goes negative before %, so Java's signed % is safe. Screen y
            // points down, so a positive turn is clockwise.
            double turn = (angle - twoFingerAngle + 540) % 360 - 180;
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                multiTouch = true;
                twoFingerY = y;
                twoFingerAngle = angle;
            } else if (Math.abs(turn) > 30) {
                runGesture(turn > 0 ? LauncherPrefs.getTwoFingersRotateCwAction(launcher)
                        : LauncherPrefs.getTwoFingersRotateCcwAction(launcher));
            } else if (Math.abs(y - twoFingerY) > getHeight() / 5) {
                // A smaller y means the fingers moved up.
                runGesture(y < twoFingerY ? LauncherPrefs.getTwoFingersUpAction(launcher)
                        : LauncherPrefs.getTwoFingersDownAction(launcher));
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            lastX = downX;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop
                || event.getPointerCount() > 1) {
            dragging = true;
        }
        return dragging;
    }

    /**
     * Drags the pages with the finger; on release settles on the page the fling or the position
     * points to; a touch of two fingers stays on its page. Touches that reach the desktop itself
     * also go to the double tap detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only events that reach the workspace itself feed the double tap detector.
        gestureDetector.onTouchEvent(event);
        if (velocityTracker == null) {
            // The tracker is created on first use and released on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    // Moving the finger left raises scrollX. The scroll is kept between 0 and
                    // (pages - 1) * width.
                    int x = getScrollX() + (int) (lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(x, (getChildCount() - 1) * getWidth())), 0);
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // The nearest page by position: scrollX 1700 at a width of 1080 gives 1.57, which
                // rounds to page 2.
                int page = Math.round(getScrollX() / (float) getWidth());
                // A fling faster than 500 px/s past the slop moves one page from the current one;
                // a leftward fling (negative) goes to the next page. moveToPage clamps the result.
                if (!multiTouch && Math.abs(event.getX() - downX) > touchSlop && Math.abs(velocity) > 500) {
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

    /**
     * Picks the item up and shows its menu; in overview items stay put, and on locked desktop
     * screens the press does nothing.
     */
    @Override
    public boolean onLongClick(View view) {
        if (state == WorkspaceState.OVERVIEW || dragController.isDragging()) {
            // False leaves the press to other handlers in overview or while a drag runs.
            return false;
        }
        if (LauncherPrefs.isDesktopScreenLocked(getContext())) {
            // True consumes the press on locked screens, so nothing else reacts.
            return true;
        }
        // The item is picked up before the menu shows, so it hides while the menu is open.
        DragObject d = pickUp(view);
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundResource(R.color.panel_background);
        itemMenu = new PopupWindow(menu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ItemInfo item = (ItemInfo) view.getTag();
        ItemMenuClickListener listener = new ItemMenuClickListener(this, new LongClickMenuListener(this, item, view), view, d);
        String[] labels = getResources().getStringArray(R.array.items_menu_labels);
        for (int action : getMenuActions(item)) {
            TextView entry = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.items_menu_entry, menu, false);
            // Actions start at 101 and map onto label indexes: 101 reads labels[0], 109 reads
            // labels[8]. The array needs an entry for every listed action.
            entry.setText(labels[action - 101]);
            entry.setTag(action);
            entry.setOnClickListener(listener);
            menu.addView(entry);
        }
        itemMenu.setOutsideTouchable(true);
        itemMenu.showAsDropDown(view);
        return true;
    }

    /** Picks the view's item up: the view hides while its copy follows the finger. */
    private DragObject pickUp(View view) {
        dragView = view;
        DragObject d = dragController.startDrag(view, this, view.getTag());
        view.setVisibility(INVISIBLE);
        return d;
    }

    /**
     * A long press on an app of the open desktop folder: the folder closes and the app is dragged
     * over the desktop, unless the desktop screens are locked. A drawer folder's apps stay in it.
     */
    void dragOutOfFolder(Folder folder, View view) {
        if (!dragController.isDragging() && !LauncherPrefs.isDesktopScreenLocked(getContext()) && !Launcher.allAppsVisible) {
            launcher.closeFolder(folder);
            pickUp(view);
        }
    }

    /**
     * The menu actions of an item: a shortcut's app actions, a folder's, or a widget's resize and
     * the settings of the in-app widgets that have them.
     */
    private static int[] getMenuActions(ItemInfo item) {
        if (item instanceof FolderInfo) {
            // Every list holds 102. The in-app widget ids below only choose one extra action.
            return new int[] { 102, 105, 107 };
        } else if (!(item instanceof LauncherAppWidgetInfo)) {
            return new int[] { 101, 102, 103, 105, 106, 107 };
        }
        int id = ((LauncherAppWidgetInfo) item).appWidgetId;
        return item.itemType == 4 || id == 8087 ? new int[] { 102, 104 } : id == 8091 ? new int[] { 102, 108 }
                : id == 8090 ? new int[] { 102, 109 } : new int[] { 102 };
    }

    /** Whether the drag carries an app, which can go into a folder. */
    private static boolean isApp(Object info) {
        return info instanceof ShortcutInfo || info instanceof AppInfo;
    }

    /** Finds the cell under the drag on the current page, and the item view on it (or null). */
    private View findDropCell(DragObject d) {
        CellLayout layout = getCurrentCellLayout();
        // dropRect is kept for onDragOver's edge test.
        dropRect.set(dragController.getRect(this));
        // The drag point is shifted by the visible rect's corner into page coordinates.
        layout.pointToCell(d.x - dropRect.left, d.y - dropRect.top, tempCell);
        return layout.getChildAt(tempCell[0], tempCell[1]);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        View target = findDropCell(d);
        // A drop is taken on an empty cell, on the item's own cell, or while folder mode is on.
        return target == null || target == dragView || dragMode == 1;
    }

    /**
     * Stores the drop: an app on an icon makes a folder of both, on a folder joins it; anything
     * else takes the empty cell. The rows change and the desktop reloads from them.
     */
    @Override
    public void onDrop(DragObject d) {
        View target = findDropCell(d);
        // A drop on the item's own cell changes nothing. deferDragViewCleanup stays false, so
        // onDropCompleted shows the view again at once.
        if (target != null && target == dragView) {
            return;
        }
        // This must be set before any work is posted, so onDropCompleted restores the view after
        // that work.
        d.deferDragViewCleanup = true;
        long screen = getScreenId(currentPage);
        Object info = d.dragInfo;
        ItemInfo item = (ItemInfo) info;
        long container = FavoritesColumns.CONTAINER_DESKTOP;
        int[] cell = tempCell;
        if (dragMode == 1) {
            FolderInfo folder;
            if (target.getTag() instanceof FolderInfo) {
                folder = (FolderInfo) target.getTag();
            } else {
                ItemInfo first = (ItemInfo) target.getTag();
                // The icon under the drop becomes the folder's first entry at position 0. Its row
                // is stored before the dropped item joins.
                folder = launcher.addFolder(screen, first.cellX, first.cellY);
                first.container = folder.id;
                first.screen = 0;
                first.cellX = 0;
                first.cellY = 0;
                LauncherModel.updateItemInDatabase(launcher, first);
                folder.contents.add((ShortcutInfo) first);
            }
            container = folder.id;
            // The dropped item goes after the entries already inside: with one entry inside, cellX
            // is 1.
            cell = new int[] { folder.contents.size(), 0 };
            screen = 0;
        }
        if (info instanceof AppInfo) {
            // A drawer app is stored as a new shortcut by the launcher; the dragged AppInfo itself
            // is never written.
            launcher.processShortcutFromDrop(((AppInfo) info).componentName, container, screen, cell);
            return;
        }
        item.container = container;
        item.screen = screen;
        item.cellX = cell[0];
        item.cellY = cell[1];
        // Pending widgets and items finish in posted work, after this drop returns.
        if (info instanceof PendingAddCustomWidgetInfo) {
            post(new ItemAddRunnable(this, (PendingAddCustomWidgetInfo) info, item, container, screen));
        } else if (info instanceof PendingAddItemInfo) {
            post(new ItemBindRunnable(this, (PendingAddItemInfo) info, item, container, screen));
        } else {
            LauncherModel.updateItemInDatabase(launcher, item);
        }
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    /**
     * Outlines the empty cell under the drag, or rings the icon an app dropped there would make a
     * folder with. Leaving the item's own cell closes its menu. Held in the tenth of the width at
     * the left or right edge, the drag turns to the neighbouring page after a moment.
     */
    @Override
    public void onDragOver(DragObject d) {
        View target = findDropCell(d);
        CellLayout layout = getCurrentCellLayout();
        // A tenth of the visible width: 108 px at a width of 1080.
        int edge = dropRect.width() / 10;
        int direction = d.x < dropRect.left + edge ? -1 : d.x >= dropRect.right - edge ? 1 : 0;
        // Leaving the edge or switching edges cancels the waiting turn, so a turn needs 500 ms
        // held at one edge.
        if (pageTurn != null && pageTurn.direction != direction) {
            cancelPageTurn();
        }
        if (pageTurn == null && direction != 0) {
            pageTurn = new DragPageTurnRunnable(this, direction);
            postDelayed(pageTurn, 500);
        }
        // The menu stays open only while the drag is still over the item's own cell.
        if (target != dragView && itemMenu != null) {
            itemMenu.dismiss();
            itemMenu = null;
        }
        if (target != null && target != dragView && isApp(d.dragInfo)
                && (target.getTag() instanceof ShortcutInfo || target.getTag() instanceof FolderInfo)) {
            // The ring is made again only when the cell changes, so each move over the same icon
            // does not restart it.
            if (folderRing == null || folderRing.cellX != tempCell[0] || folderRing.cellY != tempCell[1]) {
                new FolderCreateCallback(this, layout, tempCell[0], tempCell[1]).onAlarm();
            }
        } else {
            // Any other cell clears the ring and folder mode; only an empty cell gets an outline.
            refreshDropState(this);
            if (target == null) {
                layout.showDragOutline(tempCell[0], tempCell[1]);
            }
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        cancelPageTurn();
        refreshDropState(this);
    }

    private void cancelPageTurn() {
        removeCallbacks(pageTurn);
        pageTurn = null;
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
    }

    @Override
    public void onDragEnd() {
    }

    void setDragMode(int mode) {
        dragMode = mode;
    }

    /**
     * A drag from the desktop ended: the picked-up view shows again (the desktop reloads when the
     * drop moved it). A drop whose work was posted completes after that work.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean animate, boolean success) {
        // The flag is cleared before the work is posted, so a second call restores the view at
        // once.
        if (d.deferDragViewCleanup) {
            d.deferDragViewCleanup = false;
            post(new ViewDropRunnable(this, target, d, animate, success));
        } else if (dragView != null) {
            dragView.setVisibility(VISIBLE);
            dragView = null;
        }
    }

    /** Ends the hover look of the drag: no ring, no outline, no folder mode. */
    static void refreshDropState(Workspace workspace) {
        if (workspace.folderRing != null) {
            workspace.folderRing.animateToNaturalState();
            workspace.folderRing = null;
        }
        workspace.dragMode = 0;
        for (CellLayout page : workspace.pageLayouts.values()) {
            page.clearDragOutlines();
        }
    }

    /**
     * Takes the apps of the packages off the desktop and out of the desktop's and the drawer's
     * folders, their rows too: PackageNameFilter finds their components, ComponentFilter their
     * views and folder entries.
     */
    void removeItemsByPackageName(HashSet<String> packageNames) {
        // Only shortcuts on the pages go in the map; widgets and folder icons stay out.
        HashMap<ItemInfo, View> viewMap = new HashMap<ItemInfo, View>();
        for (CellLayout page : pageLayouts.values()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i).getTag() instanceof ShortcutInfo) {
                    viewMap.put((ItemInfo) page.getChildAt(i).getTag(), page.getChildAt(i));
                }
            }
        }
        HashSet<ComponentName> components = new HashSet<ComponentName>();
        // Two passes: the first collects the packages' components, the second matches items by
        // component.
        filterItems(new PackageNameFilter(this, packageNames, components), viewMap);
        HashMap<FolderInfo, ArrayList<ShortcutInfo>> folderContents = new HashMap<FolderInfo, ArrayList<ShortcutInfo>>();
        ArrayList<View> views = new ArrayList<View>();
        filterItems(new ComponentFilter(this, components, folderContents, views, viewMap), viewMap);
        // Views are removed only after both passes, so the pages do not change while they are
        // searched.
        for (View view : views) {
            ((ViewGroup) view.getParent()).removeView(view);
            LauncherModel.deleteItemFromDatabase(launcher, (ItemInfo) view.getTag());
        }
        for (Map.Entry<FolderInfo, ArrayList<ShortcutInfo>> entry : folderContents.entrySet()) {
            entry.getKey().contents.removeAll(entry.getValue());
            for (ShortcutInfo item : entry.getValue()) {
                LauncherModel.deleteItemFromDatabase(launcher, item);
            }
        }
    }

    /** Runs the filter over the desktop's shortcuts (viewMap's keys) and the apps in every folder. */
    private static void filterItems(ItemFilter filter, HashMap<ItemInfo, View> viewMap) {
        for (ItemInfo item : viewMap.keySet()) {
            // Every key is a ShortcutInfo, because only those were put in the map.
            evaluate(filter, null, (ShortcutInfo) item);
        }
        for (FolderInfo folder : LauncherModel.allFolders.values()) {
            for (ShortcutInfo item : folder.contents) {
                evaluate(filter, folder, item);
            }
        }
    }

    /** The filters take only items that start a component. */
    private static void evaluate(ItemFilter filter, FolderInfo folder, ShortcutInfo item) {
        // A null intent or one without a component (only a package) is skipped.
        if (item.intent != null && item.intent.getComponent() != null) {
            filter.evaluate(folder, item, item.intent.getComponent());
        }
    }

    /** The view of the folder on its page, or null. */
    View getFolderView(FolderInfo folder) {
        CellLayout page = pageLayouts.get(folder.screen);
        // With no page for the folder's screen id, the loop does not run and null is returned.
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() == folder) {
                return page.getChildAt(i);
            }
        }
        return null;
    }
}
