/*
 * Shows an apps drawer page as one vertical list with pinned section headers. The constructor
 * makes a PinnedHeaderListView the page's only child and, on API 15 to 19 only, enlarges its
 * fast-scroll overlay by reflection. rebuild() then gathers the apps: one category's apps when the
 * tab tag matches a category, otherwise all apps plus the drawer folders. It groups them into
 * sections by install age, custom order or first pinyin letter and hands them to a new
 * SectionedAppAdapter. Touch handling, scrolling to a section and the top check all work on that
 * one list.
 */
package com.quaronia.launcher;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaronia.launcher.list.PinnedHeaderListView;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.AppUtils;
import com.quaronia.launcher.util.PinyinHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class AppsSectionedListView extends PagedViewBase {

	/**
	 * Replaced by a new instance on every rebuild(), so it is null until the first rebuild;
	 * scrollToSectionSmooth reads it directly.
	 */
	private SectionedAppAdapter adapter;
	private Launcher launcher;
	private DeviceProfile gridInfo;
	/**
	 * Assigned in the constructor and never replaced; the null checks in the background setters
	 * cover calls made before that assignment.
	 */
	PinnedHeaderListView listView;
	/**
	 * Set true in the constructor; while it holds in vertical mode, dispatchTouchEvent swallows
	 * downward drags.
	 */
	boolean allowTopPull;
	
    public AppsSectionedListView(Launcher launcher, AppsCustomizePagedView pagedView, String tag) {
        super(launcher, pagedView, tag);
        // Both stay null if the reflective lookup fails, and then the whole enlargement block is
        // skipped.
        Field field = null;
        Object fastScroller = null;
    	this.launcher = launcher;
    	// Clears any existing children so the list is the only child, which isListAtTop relies on
    	// when it reads getChildAt(0).
    	this.removeAllViews();
    	
    	gridInfo = AppContext.getInstance().getGridManager().getDeviceProfile();
    	listView = new PinnedHeaderListView(this.launcher);
		listView.setDivider(null);
		listView.setOnScrollListener(new PinnedListScrollListener(this));
		allowTopPull = true;
		addView(listView);
		
		listView.setFastScrollEnabled(true);
		listView.setFastScrollAlwaysVisible(true);
		listView.setScrollBarStyle(AbsListView.SCROLLBARS_OUTSIDE_INSET);
		listView.setVerticalScrollbarPosition(AbsListView.SCROLLBAR_POSITION_RIGHT);

		// Enlarge the fast-scroll overlay through the hidden FastScroller fields
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			
			// Overlay size in whole pixels, truncated from the dimension resource; half of it is
			// later used as the overlay text size.
			int dimen = (int) this.getResources().getDimension(R.dimen.fastscroll_overlay_size);

			// Any failure here, including the field not existing on this platform build, leaves
			// fastScroller null.
			try {
				field = AbsListView.class.getDeclaredField("mFastScroller");
				
				field.setAccessible(true);
				fastScroller = field.get(listView);
			} catch (NoSuchFieldException e1) {
			} catch (Exception e1) {
			}
				
			// Each field is set in its own try, so a field missing on this build does not stop the
			// others from being set.
			if (field != null && fastScroller != null) {
				try {
                    Field f = field.getType().getDeclaredField("mOverlaySize");
                    f.setAccessible(true);
                    f.set(fastScroller, dimen);
                } catch (final java.lang.NoSuchFieldException nosuchfieldexception1) {
                } catch (final Exception exception1) {
                }

                try {
                    Field f = field.getType().getDeclaredField("mOverlayWidth");
                    f.setAccessible(true);
                    f.set(fastScroller, dimen);
                } catch (final java.lang.NoSuchFieldException nosuchfieldexception1) {
                } catch (final Exception exception1) {
                }
                try {
                    Field f = field.getType().getDeclaredField("mOverlayHeight");
                    f.setAccessible(true);
                    f.set(fastScroller, dimen);
                } catch (final java.lang.NoSuchFieldException nosuchfieldexception1) {
                } catch (final Exception exception1) {
                }
                try {
                    Field f = field.getType().getDeclaredField("mPaint");
                    f.setAccessible(true);
                    final Paint paint = (Paint) f.get(fastScroller);
                    // Integer halving, so a 101 px overlay gets 50 px text.
                    paint.setTextSize(dimen / 2);
                } catch (final Exception paint) {
                    paint.printStackTrace();
                } catch (final Throwable throwable) {
                }
			}
		}

	}

	@SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background) {
    	// For a nine-patch background, its padding is copied to the list, 5 px less at top and
    	// bottom, with fixed 5 px left and 15 px right insets; e.g. padding top 20 and bottom 30
    	// gives list padding 5, 15, 15, 25.
    	super.setBackground(background);
        if (background instanceof NinePatchDrawable) {
            Rect paddingRect = new Rect();
            background.getPadding(paddingRect);
            if (listView != null) {
                listView.setPadding(5, paddingRect.top - 5, 15, paddingRect.bottom - 5);
            }
        }
    }

	@Override
    @Deprecated
	public void setBackgroundDrawable(Drawable background) {
		// Same padding logic as setBackground, so the list is adjusted whichever setter is called.
		super.setBackgroundDrawable(background);
        if (background instanceof NinePatchDrawable) {
            Rect paddingRect = new Rect();
            background.getPadding(paddingRect);
            if (listView != null) {
                listView.setPadding(5, paddingRect.top - 5, 15, paddingRect.bottom - 5);
            }
        }
	}
	
	public boolean isAllowTopPull() {
		return allowTopPull;
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	/**
	 * Y of the last ACTION_DOWN, the reference point for the drag direction of every later move.
	 */
	private float lastTouchY;
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	// In vertical mode, a move below the down point while allowTopPull holds returns true
    	// without calling super, so the list never receives it. E.g. down at y=300 then a move to
    	// 310 is swallowed, while a move to 290 is dispatched.
    	if(PagedViewWithDraggableItems.verticalMode) {
	    	switch (ev.getAction() & MotionEvent.ACTION_MASK) {
	            case MotionEvent.ACTION_DOWN:
	                lastTouchY = ev.getY();
	                break;
	            case MotionEvent.ACTION_MOVE:
	            	if (allowTopPull && ev.getY() - lastTouchY > 0) {
	                    return true;
	                }
	                break;
	            default:
	    	}
    	}
        return super.dispatchTouchEvent(ev);
	}
    
    @Override
    public void onPageSizeChanged(int w, int h) {
    	super.onPageSizeChanged(w, w);
    }
    
    @Override
    public void clearLayers() {
        // Undoes what rebuild set up: it drops the list's hardware layer or turns off the child
        // caches, then removes the list's row views without requesting a layout.
        if (listView.isHardwareAccelerated()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) listView.setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }
        listView.removeAllViewsInLayout();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public int getPageType() {
    	return 1;
    }
    
    @Override
	public void onPageHidden() {

	}

	@Override
    public void rebuild() {
        // Clears the layers first so the old rows and caches are gone before the new adapter is
        // built.
        if (listView != null) {
        	clearLayers();
            System.gc();
            AppsCustomizePagedView acpView = appsView;
            ArrayList<AppInfo> icons = new ArrayList<AppInfo>();
            ArrayList<AppGroupHolder> folders = new ArrayList<AppGroupHolder>();
            boolean found = false;
            // For any tab other than "APPS", the first category with the same tag supplies the
            // apps and no folders are shown.
            if (!TextUtils.equals(tabTag, "APPS")) {
                for (AppCategory info : acpView.categories) {
                    if (TextUtils.equals(tabTag, info.tag)) {
                        icons.addAll(info.apps);
                        folders.clear();
                        found = true;
                        break;
                    }
                }
            }
            // The "APPS" tab, or a tag that no category matches, falls back to every app plus the
            // drawer folders in sorted order.
            if (found == false) {
                icons.addAll(acpView.apps);
                folders = collectSortedItems();
            }

            // Sections are added below, and finishSections is called once all are in and before
            // the adapter is attached to the list.
            this.adapter= new SectionedAppAdapter(launcher, listView);

    		int sortMode = LauncherPrefs.getAppsSortMode(launcher);
    		adapter.setLayoutInfo(getCellCountX(), getCellCountY(), gridInfo);
    		// Sort mode 1 groups by install age newest first, 2 oldest first, 3 keeps the custom
    		// order the apps come in, anything else alphabetically.
    		switch (sortMode) {
    		   case 1: 
    			   addDateSections(adapter, icons, folders, 1);
    			   break;
    		   case 2: 
    			   addDateSections(adapter, icons, folders, 2);
    			   break;
    		   case 3:
    			   // Folders get their own section only if there are any; the apps follow in one
    			   // untitled section in the order they were gathered.
    			   if (folders.size() > 0) adapter.addSection(launcher.getString(R.string.category_installed_folder), folders);
    			   adapter.addSection("", icons);
    			   break;
    		   default: addAlphaSections(adapter, icons, folders);
    		}
    		adapter.finishSections();

    		// Inflated with the list as parent for layout params but not attached, then sized to
    		// one cell wide and a cell height plus 40 px tall.
    		TextView sideHeader = (TextView) LayoutInflater.from(launcher).inflate(
    				R.layout.pinned_header_listview_side_header, listView, false);
    		
    		listView.setPinnedHeaderView(sideHeader);
    		sideHeader.setWidth(gridInfo.cellWidth);
    		sideHeader.setHeight(gridInfo.cellHeight + 40);
        	
    		
    		listView.setAdapter(adapter);
    		// Runs after setAdapter so the pinned header reads the new sections.
    		listView.refreshPinnedHeader();
    		
            // Caches rendering until the next clearLayers: a hardware layer when accelerated,
            // otherwise per-row drawing caches.
            if (listView.isHardwareAccelerated()) {
                listView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                setChildrenDrawnWithCacheEnabled(true);
                setChildrenDrawingCacheEnabled(true);
            }
        }
    }
    
    /**
     * Files each app by the time since firstInstallTime into the first bucket it fits: one day, 7
     * days, 30 days, or older. E.g. 3 days is 259,200,000 ms, which is over 86,400,000 but within
     * 604,800,000, so the app goes to the one-week bucket. The long suffixes matter, because 30
     * days is 2,592,000,000 ms, beyond int range. Mode 2 adds the buckets oldest first and any
     * other mode newest first; empty buckets get no section.
     */
    private void addDateSections(final SectionedAppAdapter sectionAdapter, final ArrayList<AppInfo> icons, final ArrayList<AppGroupHolder> folders, int sortMode) {
		Resources res = launcher.getResources();
		
		// Folders come first, in a copied list, and only when there are any.
		if (folders.size() > 0)
			sectionAdapter.addSection(res.getString(R.string.category_installed_folder), new ArrayList<AppGroupHolder>(folders));
		
		ArrayList<AppInfo> today = new ArrayList<AppInfo>();
		ArrayList<AppInfo> oneWeek = new ArrayList<AppInfo>();
		ArrayList<AppInfo> oneMonth = new ArrayList<AppInfo>();
		ArrayList<AppInfo> longAgo = new ArrayList<AppInfo>();
		
		// Null entries are skipped; an install time in the future gives a negative difference and
		// lands in the one-day bucket.
		for (AppInfo i: icons) {
			if(i == null) continue;
			long oldTime = i.firstInstallTime;
			long curTime = System.currentTimeMillis();
			if (curTime - oldTime <= 3600 * 24 * 1000L) {
				today.add(i);
			}
			else if (curTime - oldTime <= 3600 * 24 * 7 * 1000L) {
				oneWeek.add(i);
			}
			else if (curTime - oldTime <= 3600 * 24 * 30L * 1000L) {
				oneMonth.add(i);
			}
			else {
				longAgo.add(i);
			}
		}
		
		if (sortMode == 2) {
			if (longAgo.size() > 0) sectionAdapter.addSection(res.getString(R.string.category_installed_long_ago), longAgo);
			if (oneMonth.size() > 0) sectionAdapter.addSection(res.getString(R.string.category_installed_one_month), oneMonth);
			if (oneWeek.size() > 0) sectionAdapter.addSection(res.getString(R.string.category_installed_one_week), oneWeek);
			if (today.size() > 0) sectionAdapter.addSection(res.getString(R.string.category_installed_today), today);
		}
		else {
			if (today.size() > 0) sectionAdapter.addSection(res.getString(R.string.category_installed_today), today);
			if (oneWeek.size() > 0) sectionAdapter.addSection(res.getString(R.string.category_installed_one_week), oneWeek);
			if (oneMonth.size() > 0) sectionAdapter.addSection(res.getString(R.string.category_installed_one_month), oneMonth);
			if (longAgo.size() > 0) sectionAdapter.addSection(res.getString(R.string.category_installed_long_ago), longAgo);
		}
		
	}
	
	/**
	 * The "#" section always comes first, holding a copy of the folders even when there are none.
	 * Each app is filed under the upper-cased first character of its pinyin form, so a pinyin form
	 * starting with "w" goes under "W".
	 */
	private static void addAlphaSections(final SectionedAppAdapter sectionAdapter, final ArrayList<AppInfo> icons, final ArrayList<AppGroupHolder> folders) {
		sectionAdapter.addSection("#", new ArrayList<AppGroupHolder>(folders));
		
		String title;
		
		PinyinHelper pinyinHelper = PinyinHelper.getInstance();
		
		for (AppInfo i: icons) {
			
			if(i == null) continue;
			
			// An empty title files the app under "#", but an empty pinyin result drops the app, so
			// it appears in no section.
			if (!TextUtils.isEmpty(i.title)) {
				String pinyin = pinyinHelper.toPinyin(i.title.toString());
				
				if (TextUtils.isEmpty(pinyin)) continue;
				title = pinyin.substring(0, 1);
				int codePoint = title.codePointAt(0);
				// Non-letters and non-breaking spaces go under "#"
				if (AppUtils.isNonAlphabetic(title) || codePoint == 0x00a0) title = "#";
			} else {
				title = "#";
			}
			sectionAdapter.addItem(title.toUpperCase(), i);
		}
	}
	
	/**
	 * Copies the drawer folders out of LauncherModel's shared map and sorts only the copy, so the
	 * map's own order is left alone.
	 */
	private ArrayList<AppGroupHolder> collectSortedItems() {
		ArrayList<AppGroupHolder> folders = new ArrayList<AppGroupHolder>();
		Collection<AppGroupHolder> models = LauncherModel.drawerFolders.values();
		folders.addAll(models);
		Collections.sort(folders, new IconSortComparator(this));
		return folders;
	}
	
    public ListView getListView() {
        return listView;
    }
    
    @Override
    protected void setChildrenDrawingCacheEnabled(final boolean enabled) {
    	// Acts on the list's current rows rather than this page's children; when enabling, it also
    	// builds each row's cache at once with auto-scaling.
    	final int count = listView.getChildCount();
    	View child = null;
        for (int i = 0; i < count; i++) {
        	child = listView.getChildAt(i);
        	child.setDrawingCacheEnabled(enabled);
            if (enabled) child.buildDrawingCache(true);
        }
    }
    
    @Override
    public void scrollToSection(int position) {
    	// Jumps without animation to the first row of the section, reading the adapter back from
    	// the list.
    	int index = ((SectionedAppAdapter) listView.getAdapter()).getSectionStartPosition(position);
    	listView.setSelection(index);
    }
    
    @Override
    public void scrollToSectionSmooth(int position) {
    	// Needs a prior rebuild because it reads the adapter field. After starting the smooth
    	// scroll, it posts a ShowSectionRunnable carrying the section's item to run 500 ms later.
    	int index = adapter.getSectionStartPosition(position);
    	listView.smoothScrollToPosition(index);
    	Object section = adapter.getSectionItem(position);
    	postDelayed(new ShowSectionRunnable(this, section), 500);
    }

    /**
     * The first-row test allows 3 px of slack, so a row top of 12 against padding 10 passes. A
     * ScrollView counts when scrollY is 0. No child, or any exception such as an empty list, gives
     * false.
     */
    final boolean isListAtTop() {
        // The list is at the top when its first item is flush with the top padding
		if (getChildCount() > 0) {
			final View child = getChildAt(0);

			if (child instanceof ListView) {
				try {
					return Math.abs(((ListView) child).getChildAt(0).getTop() - ((ListView) child).getListPaddingTop()) < 3 &&
							((ListView) child).getFirstVisiblePosition() == 0;
				} catch (Exception e) {
				}
			} else if (child instanceof ScrollView) {
				return ((ScrollView) child).getScrollY() == 0;
			}
		}

		return false;
	}
}
