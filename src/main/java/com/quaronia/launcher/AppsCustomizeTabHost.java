/*
 * Hosts the app drawer's tab strip, content pane, ruler and overflow menu, and keeps the selected
 * tab in step with the paged view's content mode. onFinishInflate looks up the child views and
 * builds the tabs: fixed APPS, WIDGETS and NEWWIDGETS tabs plus tabs for drawer groups read from
 * preferences. rebuildTabs builds them again later. Depending on transitionState, a tab change
 * either scrolls the paged view to a group's first page or posts a mode switch. The enter and exit
 * callbacks track whether the drawer is active, which gates touch interception, deferred app
 * refreshes and the visibility of sibling views beneath the host.
 */
package com.quaronia.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quaronia.launcher.locker.UnlockPatternActivity;
import com.quaronia.launcher.setting.pref.DrawerSortingPrefActivity;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.EventLogger;
import com.quaronia.launcher.widget.OnMenuItemClickListener;
import com.quaronia.launcher.widget.RulerView;
import com.quaronia.launcher.widget.SimpleSpinner;
import com.quaronia.launcher.widget.SpinnerItem;
import com.quaronia.launcher.widget.SpinnerItemAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class AppsCustomizeTabHost extends TabHost implements
		TabHost.OnTabChangeListener, Insettable, PageTransitionTarget,
		OnMenuItemClickListener {

	ViewGroup tabWidget;
	AppsCustomizePagedView appsPagedView;
	ViewGroup tabsContainer;
	FrameLayout animationBuffer;
	View backgroundView;
	RulerView rulerView;
	HorizontalScrollView tabsScrollView;

	/**
	 * Read by onTabChanged to choose how a tab change is handled, and reset to 101 there after
	 * each change, so any other value set on it covers one change only.
	 */
	protected int transitionState = 101;

	private final LayoutInflater inflater;
	/**
	 * True between onEnterAnimated and onExitAnimated; deferRefresh holds refreshes back while it
	 * is set.
	 */
	private boolean active;
	/**
	 * Copied from the animatedFromWorkspace argument of onEnterAnimated; together with active, it
	 * makes this host intercept every touch.
	 */
	private boolean animated;
	/**
	 * Set when a refresh arrives while active; the next onEnterAnimated runs refreshApps and
	 * clears it.
	 */
	private boolean pendingRefresh;
	private LinearLayout contentLayout;
	private SimpleSpinner menuSpinner;
	private Runnable relayoutTask;
	private final Rect insets = new Rect();
	Context hostContext;

	public AppsCustomizeTabHost(Context context) {
		this(context, null);
	}

	public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);

		hostContext = context;
		inflater = LayoutInflater.from(context);
		// Run from onMeasure after the tab widget's width has been changed.
		relayoutTask = new TabLayoutRunnable(this);
	}

	final void selectTab(ViewMode tabState) {
		// Refresh the drawer background color
		updateBackground();

		// When the paged view already shows the requested mode, only the background is refreshed.
		if (appsPagedView.getContentType() != tabState) {
			// The listener is detached so that setCurrentTabByTag does not re-enter onTabChanged
			// for a switch this method already applies itself.
			setOnTabChangedListener(null);

			applyStateToPages(tabState);

			// Change states if needed
			setCurrentTabByTag(tagForState(tabState));

			setOnTabChangedListener(this);

			appsPagedView.refreshPages();
		}
	}

	final void updateBackground() {
		if (backgroundView == null) {
			backgroundView = findViewById(R.id.apps_customize_bg);
		}

		if (backgroundView != null) {
			int color = LauncherPrefs.getDrawerBgColor(hostContext);
			backgroundView.setBackgroundColor(color);

			int alpha = LauncherPrefs.getDrawerBgAlpha(hostContext);
			// The alpha is set on the drawable that setBackgroundColor just installed, so it has
			// to follow that call.
			backgroundView.getBackground().setAlpha(alpha);
		}
	}

	@Override
	public final void applyInsets(Rect insets) {
		this.insets.set(insets);
		// contentLayout is looked up in onFinishInflate, so this must not run before inflation
		// finishes; the insets become margins on all four sides.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout
				.getLayoutParams();
		lp.topMargin = insets.top;
		lp.bottomMargin = insets.bottom;
		lp.leftMargin = insets.left;
		lp.rightMargin = insets.right;
		contentLayout.setLayoutParams(lp);
	}

	@Override
	protected void onFinishInflate() {
		// Setup the tab host
		setup();

		final Resources resources = getResources();

		// init menuSpinner
		SimpleSpinner spinner = (SimpleSpinner) findViewById(R.id.menu_button);
		// Item ids 303, 307 and 308 are the cases switched on in onMenuItemClick.
		ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
		list.add(new SpinnerItem(303, resources.getString(R.string.menu_hide_app)));
		list.add(new SpinnerItem(307, resources.getString(R.string.menu_style_sorting)));
		list.add(new SpinnerItem(308, resources.getString(R.string.menu_drawer_setting)));
		spinner.setMenuAdapter(new SpinnerItemAdapter(hostContext, list));
		spinner.setOnMenuItemClickListener(this);
		menuSpinner = spinner;

		// add search button listener
		ViewGroup vg = (ViewGroup) findViewById(R.id.tabs_container);
		ImageView imSearch = (ImageView) vg.findViewById(R.id.search_button);
		imSearch.setOnClickListener(new SearchClickListener(this));

		final TabWidget tabs = getTabWidget();
		final AppsCustomizePagedView appsCustomizePane = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
		this.tabWidget = tabs;
		tabsScrollView = (HorizontalScrollView) findViewById(R.id.tabs_horizontal_scrollview);
		this.tabsContainer = vg;
		this.appsPagedView = appsCustomizePane;
		animationBuffer = (FrameLayout) findViewById(R.id.animation_buffer);
		contentLayout = (LinearLayout) findViewById(R.id.apps_customize_content);

		// A missing tab widget or paged view aborts inflation with NotFoundException.
		if (tabs == null || appsPagedView == null) {
			throw new Resources.NotFoundException();
		}

		rulerView = (RulerView) findViewById(R.id.ruler_view);
		rulerView.setPagedView(appsPagedView);
		updateRulerLayout();

		addTabs(tabs, appsCustomizePane);

		// Tabs are added before the listener is attached, so the selections addTabs makes do not
		// reach onTabChanged.
		setOnTabChangedListener(this);

		// Setup the key listener to jump between the last tab view and the
		// market icon
		{
			WidgetListKeyListener keyListener = new WidgetListKeyListener();
			// The last tab is whatever addTabs appended last: a drawer group tab when group tabs
			// were added, otherwise the hidden NEWWIDGETS tab.
			tabs.getChildTabViewAt(tabs.getTabCount() - 1).setOnKeyListener(
					keyListener);
			findViewById(R.id.market_button).setOnKeyListener(keyListener);
		}
		// The tab strip container starts fully transparent.
		tabsContainer.setAlpha(0f);
	}

	private void addTabs(ViewGroup tabs, AppsCustomizePagedView appsCustomizePane) {
		// Becomes true once any drawer group tab is visible; it decides whether the APPS indicator
		// gets a selectable background.
		boolean hasAddTab = false;

		AppsTabContentFactory factory = new AppsTabContentFactory(this, appsCustomizePane);

		String allAppsLabel = getContext().getString(
				R.string.all_apps_button_label);
		TextView appsTab = (TextView) inflater.inflate(
				R.layout.tab_widget_indicator, tabs, false);
		appsTab.setText(allAppsLabel);
		appsTab.setContentDescription(allAppsLabel);
		addTab(newTabSpec("APPS").setIndicator(appsTab).setContent(
				factory));

		String label = getContext().getString(R.string.widgets_tab_label);
		TextView widgetTab = (TextView) inflater.inflate(
				R.layout.tab_widget_indicator, tabs, false);
		widgetTab.setText(label);
		widgetTab.setContentDescription(label);
		// WIDGETS and NEWWIDGETS serve as selectable content states; their indicators are added
		// hidden.
		widgetTab.setVisibility(View.GONE);
		addTab(newTabSpec("WIDGETS").setIndicator(widgetTab).setContent(
				factory));

		{
			String allWidgetLabel = getContext().getString(
					R.string.all_apps_button_label);
			TextView tab = (TextView) inflater.inflate(
					R.layout.tab_widget_indicator, tabs, false);
			tab.setText(allWidgetLabel);
			tab.setContentDescription(allWidgetLabel);
			tab.setVisibility(View.GONE);
			addTab(newTabSpec("NEWWIDGETS").setIndicator(tab).setContent(
					factory));
		}

		String drawerGroups = LauncherPrefs.getDrawerGroups(hostContext);
		// Each group takes four ';'-separated fields: tag, name, shown flag, and a fourth not read
		// here. For example, "g1;Games;1;1;g2;Work;0;1;" yields a visible tab g1 named Games and a
		// hidden tab g2 named Work.
		String[] tabsInfo = drawerGroups.split(";");

		// If the field count is not a multiple of four, no group tabs are added at all.
		if (tabsInfo.length % 4 == 0) {
			for (int i = 0; i < tabsInfo.length; i += 4) { // 4個ずつ塊個読み込み
				String tag = tabsInfo[i];
				String name = tabsInfo[i + 1];
				String shown = tabsInfo[i + 2];

				TextView tab = (TextView) inflater.inflate(
						R.layout.tab_widget_indicator, tabs, false);
				tab.setText(name);
				tab.setContentDescription(name);
				if (TextUtils.equals(shown, "0")) {
					tab.setVisibility(View.GONE);
				} else {
					hasAddTab = true;
				}
				// Hidden group tabs are still added, only with a GONE indicator.
				addTab(newTabSpec(tag).setIndicator(tab).setContent(factory));
			}
		}

		if (hasAddTab) {
			tabs.getChildAt(0).setBackgroundResource(
					R.drawable.tab_widget_indicator_selector);
			// Switching to WIDGETS and back makes the APPS selection a real change. TabHost
			// ignores selecting the tab that is already current, and APPS became current when it
			// was added first.
			setCurrentTabByTag("WIDGETS");
			setCurrentTabByTag("APPS");

		} else {
			// With no visible groups, the APPS indicator gets no background at all.
			tabs.getChildAt(0).setBackgroundResource(0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A width of zero or below covers MATCH_PARENT and WRAP_CONTENT. Once set to the page
		// width it is positive, and later passes skip this branch. Example: width -1 and page
		// width 1080 set it to 1080, run relayoutTask and measure a second time.
		final boolean remeasureTabWidth = tabWidget.getLayoutParams().width <= 0;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (remeasureTabWidth) {
			// Set the width of the tab widget to be the same as the page width
			int pageWidth = appsPagedView.getPageContentWidth();
			if (pageWidth > 0 && tabWidget.getLayoutParams().width != pageWidth) {
				tabWidget.getLayoutParams().width = pageWidth;
				relayoutTask.run();
			}

			// Measure again with the updated tab width
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the drawer is active after an animated entry from the workspace, every touch is
		// taken from the children and handled by this host.
		if (active && animated) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (active && animated) {
			return super.onTouchEvent(ev);
		} else if (ev.getY() < appsPagedView.getBottom()) {
			// Consume touches above the bottom of the paged view
			return true;
		}
		return super.onTouchEvent(ev);
	}

	static void focusCurrentPage(AppsCustomizeTabHost host) {
		// Refreshes the current page before the paged view requests focus.
		host.appsPagedView.refreshPage(host.appsPagedView.getCurrentPageIndex());
		host.appsPagedView.requestFocus();
	}

	final void applyStateToPages(ViewMode tabState) {
		appsPagedView.setContentType(tabState);
	}

	@Override
	public void onTabChanged(String tabId) {
		Launcher.tabChanged = true;

		final ViewMode tabState = stateForTag(tabId);

		// A tab change is handled in place only when transitionState is not 102 and all apps are
		// visible. Otherwise the mode switch is posted to run later with the configured duration.
		if (transitionState != 102 && Launcher.allAppsVisible) {
			if (transitionState == 103) {
				// Scroll the tab strip so the selected tab stays in view
				if (tabsScrollView == null) {
					tabsScrollView = (HorizontalScrollView) findViewById(R.id.tabs_horizontal_scrollview);
				}
				if (tabsScrollView != null) {
					View currentTab = getCurrentTabView();
					if (currentTab != null) {
						// Scrolls so that one tab width is left before the selected tab: a left of
						// 400 and a width of 120 give scrollX 280.
						int scrollX = currentTab.getLeft() - currentTab.getWidth();
						tabsScrollView.scrollTo(scrollX, 0);
					}
				}
			} else if (appsPagedView.getChildAt(appsPagedView.getCurrentPageIndex()) instanceof AppsPageLayout) {
				// Jump to the first page of the selected group
				int page = 0;
				// APPS, and any tag with no matching GroupPageInfo, both land on page 0.
				if (!TextUtils.equals(tabId, "APPS")) {
					Iterator iterator = appsPagedView.groupPages.iterator();
					while (iterator.hasNext()) {
						GroupPageInfo info = (GroupPageInfo) iterator.next();
						if (TextUtils.equals(tabId, info.tag)) {
							page = info.pageIndex;
							break;
						}
					}
				}
				appsPagedView.scrollToGroupPage(page);
				// Remembers the selected group's tag on the paged view after scrolling to its
				// page.
				appsPagedView.currentGroupTag = tabId;
			}
		} else {
			final int duration = getResources().getInteger(
					R.integer.config_tabTransitionDuration);
			post(new TabChangeRunnable(this, tabState, duration));
		}

		// Reset after every change, so a value of 102 or 103 set before a selection applies only
		// to that one selection.
		transitionState = 101;
	}

	public final void selectTabSilently(ViewMode tabState) {
		// Uses the same listener detach as selectTab, but touches neither the paged view's content
		// type nor its pages.
		setOnTabChangedListener(null);
		setCurrentTabByTag(tagForState(tabState));
		setOnTabChangedListener(this);
	}

	public static ViewMode stateForTag(String tag) {
		// Drawer group tags match none of these checks and map to Applications, the same as APPS.
		if (tag.equals("APPS")) {
			return ViewMode.Applications;
		} else if (tag.equals("WIDGETS")) {
			return ViewMode.Widgets;
		} else if (tag.equals("NEWWIDGETS")) {
			return ViewMode.NewWidgets;
		}
		return ViewMode.Applications;

	}

	public static String tagForState(ViewMode tabState) {
		// Inverse of stateForTag for the three fixed tags; any other state falls back to APPS.
		if (tabState == ViewMode.Applications) {
			return "APPS";
		} else if (tabState == ViewMode.Widgets) {
			return "WIDGETS";
		} else if (tabState == ViewMode.NewWidgets) {
			return "NEWWIDGETS";
		}
		return "APPS";
	}

	@Override
	public int getDescendantFocusability() {
		// Descendants may not take focus while the tab host is hidden.
		if (getVisibility() != VISIBLE) {
			return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
		} else {
			return super.getDescendantFocusability();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (visibility != VISIBLE) {
			// Close the menu when the tab host is hidden
			if (null != menuSpinner) {
				menuSpinner.dismissMenu();
			}
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	final void deferRefresh() {
		// While active, the refresh waits for the next onEnterAnimated; otherwise it runs at once.
		if (active) {
			pendingRefresh = true;
		} else {
			appsPagedView.refreshApps();
		}
	}

	final void rebuildTabs() {
		// As in onFinishInflate, the selections made while the tabs are added don't run onTabChanged.
		setOnTabChangedListener(null);
		// The first call only finds the widget; later calls clear the existing tabs before addTabs
		// rebuilds them from preferences.
		if (tabWidget == null) {
			tabWidget = getTabWidget();
		} else {
			clearAllTabs();
		}
		if (appsPagedView == null) {
			appsPagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
		}

		addTabs(tabWidget, appsPagedView);
		setOnTabChangedListener(this);
	}

	@Override
	public final View getContentView() {
		return contentLayout;
	}

	@Override
	public final void onEnterAnimated(Launcher launcher,
			boolean animated, boolean animatedFromWorkspace) {
		appsPagedView.onEnterAnimated(launcher, animated, animatedFromWorkspace);
		active = true;
		// The animatedFromWorkspace flag, not animated, is what drives touch interception.
		this.animated = animatedFromWorkspace;

		// Coming from the workspace, the views beneath this host are made visible; otherwise the
		// content is shown directly and the current page is synced.
		if (animatedFromWorkspace) {
			setSiblingsVisibility(VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			appsPagedView.syncPageItems(appsPagedView.getCurrentPageIndex(), true);
		}

		// Runs the refresh that deferRefresh held back while the drawer was active.
		if (pendingRefresh) {
			appsPagedView.refreshApps();
			pendingRefresh = false;
		}
	}

	@Override
	public final void onEnter(Launcher launcher, boolean animated) {
		// A hardware layer is built only for animated entries on accelerated views; onExitAnimated
		// drops it after an animated exit.
		if (animated && isHardwareAccelerated()) {
			setLayerType(LAYER_TYPE_HARDWARE, null);
			try {
				buildLayer();
			} catch (Exception e) {
			}
		}

		launcher.dismissWorkspaceCling(null);
	}

	@Override
	public final void onExitAnimated(Launcher launcher,
			boolean animated, boolean animatedToWorkspace) {
		appsPagedView.onExitAnimated(launcher, animated, animatedToWorkspace);
		active = false;

		if (animated) {
			setLayerType(LAYER_TYPE_NONE, null);
		}

		// Only an exit that does not go to the workspace resets the drawer and hides the views
		// beneath this host.
		if (!animatedToWorkspace) {
			appsPagedView.resetDrawerState();
			appsPagedView.refreshPage(appsPagedView.getCurrentPageIndex());
			setSiblingsVisibility(INVISIBLE);
		}
	}

	@Override
	public final void setProgress(float progress) {
	}

	private void setSiblingsVisibility(int visibility) {
		final ViewParent parent = getParent();
		if (parent == null) {
			return;
		}
		final ViewGroup parentGroup = (ViewGroup) parent;
		// The context must be a Launcher; its toolbar is skipped and keeps its visibility.
		final Launcher launcher = (Launcher) getContext();
		final View toolbar = launcher.getToolbarView();
		final int childCount = parentGroup.getChildCount();
		// Child index order stands in for z-order here, which a custom drawing order would break,
		// so that case throws.
		if (isChildrenDrawingOrderEnabled()) {
			throw new RuntimeException("Failed; can't get z-order of views");
		}
		for (int i = 0; i < childCount; i++) {
			final View child = parentGroup.getChildAt(i);
			// Only children placed before this host in the parent, those drawn beneath it, are
			// changed; the loop ends on reaching this host.
			if (child == this) {
				return;
			}
			if (child.getVisibility() == View.GONE || child == toolbar) {
				continue;
			}
			child.setVisibility(visibility);
		}
	}

	public final void updateContentVisibility() {
		if (getVisibility() == View.VISIBLE) {
			// While the hidden-apps screen is showing, the content stays invisible, matching
			// openHideApps.
			if (HideAppsShowActivity.isShowing) {
				contentLayout.setVisibility(View.INVISIBLE);
			} else {
				contentLayout.setVisibility(View.VISIBLE);
			}
			appsPagedView.syncPageItems(appsPagedView.getCurrentPageIndex(), true);
			appsPagedView.refreshPage(appsPagedView.getCurrentPageIndex());
		}
	}

	public final void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
	}

	public final void hideContent() {
		contentLayout.setVisibility(View.GONE);
		appsPagedView.onContentHidden();
	}

	final boolean isActive() {
		return active;
	}

	public final void updateTabVisibility(ViewMode tabState) {
		// Applications mode follows the tabs-hidden preference, the widget modes always hide the
		// strip, and any other mode leaves it unchanged.
		if (tabState == ViewMode.Applications) {
			if (!LauncherPrefs.isDrawerTabsHidden(hostContext)) {
				tabsContainer.setVisibility(View.VISIBLE);
			} else {
				tabsContainer.setVisibility(View.GONE);
			}

		} else if (ViewMode.Widgets == tabState
				|| ViewMode.NewWidgets == tabState) {
			tabsContainer.setVisibility(View.GONE);
		}
	}

	public final void refreshMenu() {
		if (null != menuSpinner) {
			menuSpinner.showMenu(menuSpinner);
		}
	}

	@Override
	public final void onMenuItemClick(SpinnerItem item) {
		// Ids other than the three added in onFinishInflate are ignored.
		switch (item.id) {
		case 303: {
			final Context context = hostContext;
			String pass;
			// The unlock screen, with request code 1101, is shown only when hidden apps are locked
			// and a non-empty pattern is stored; otherwise the hidden apps open directly.
			if ((LauncherPrefs.isHiddenAppsLocked(context))
					&& ((pass = LauncherPrefs.getLockPattern(context)) != null)
					&& !pass.isEmpty()) {
				UnlockPatternActivity.launch(context, 1101, null, null);
			} else {
				openHideApps();
			}
			// An exception while logging is dropped, so it cannot stop the menu action.
			try {
				EventLogger.logEvent("DrawerMenu", "hideApp");
			} catch (Exception e) {
			}
		}
			break;
		case 307: {
			DrawerSortingPrefActivity.launch(hostContext);
		}
			break;
		case 308: {
			DrawerPrefActivity.start(hostContext);
		}
			break;

		}
	}

	public final void openHideApps() {
		// Content is hidden before the Launcher opens the hidden-apps activity;
		// updateContentVisibility shows it again once that screen is no longer showing.
		contentLayout.setVisibility(View.INVISIBLE);
		((Launcher) hostContext).openHideAppsActivity();
	}

	final void updateRulerLayout() {
		if (rulerView == null) {
			return;
		}
		final Resources r = getResources();
		final DisplayMetrics dm = r.getDisplayMetrics();

		// Landscape puts the ruler's spacing into margins, with a bottom margin of the page
		// indicator offset plus 9 dp; portrait uses padding only and zeroes the margins.
		if (Launcher.isLandscape) {
			rulerView.setPadding(0, 0, LayoutSettings.dpToPx(5.0F, dm), 0);
			((ViewGroup.MarginLayoutParams) rulerView.getLayoutParams())
					.setMargins(
							0,
							LayoutSettings.dpToPx(6.0F, dm),
							LayoutSettings.dpToPx(7.0F, dm),
							r.getDimensionPixelOffset(R.dimen.apps_customize_page_indicator_offset)
									+ LayoutSettings.dpToPx(9.0F, dm)
					);
		} else {
			rulerView.setPadding(0, LayoutSettings.dpToPx(7.0F, dm), LayoutSettings.dpToPx(5.0F,
					dm), LayoutSettings.dpToPx(8.0F, dm));
			((ViewGroup.MarginLayoutParams) rulerView.getLayoutParams())
					.setMargins(0, 0, 0, 0);
		}
	}

	final void updateRulerVisibility(ViewMode tabState) {
		// The ruler shows only for drawer style 0, with the ruler preference on, and outside both
		// widget modes.
		if (LauncherPrefs.getDrawerStyle(hostContext) == 0
				&& LauncherPrefs.isDrawerRulerShown(hostContext)
				&& tabState != ViewMode.Widgets
				&& tabState != ViewMode.NewWidgets) {
			setRulerVisibility(View.VISIBLE);
		} else {
			setRulerVisibility(View.GONE);
		}
	}

	final void setRulerVisibility(int visibility) {
		if (rulerView != null) {
			rulerView.setVisibility(visibility);
		}
	}

	/** As the launcher's groups bar: the tabs, one a drawer group, made anew. */
	final void reload() {
		rebuildTabs();
	}

}
