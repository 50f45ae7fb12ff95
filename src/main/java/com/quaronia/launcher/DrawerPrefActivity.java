/*
 * Builds the app drawer settings screen from an XML preference resource, looks up each preference
 * by key, and attaches click or change listeners. It fills summaries from LauncherPrefs and from
 * the current layout's grid size. The static show…Dialog helpers build AlertDialogs with number
 * pickers or seek bars seeded from the stored values, and hand those widgets to confirm listeners
 * that apply the choice. Results from screens started elsewhere come back through
 * onActivityResult, which saves the hidden app list or forwards folder additions as a broadcast.
 * Premium status decides whether folders and groups are marked as pro or whether the transition
 * effect is enabled.
 */
package com.quaronia.launcher;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import com.android.colorpicker.ColorPickerPreference;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.setting.sub.IconListPreference;
import com.quaronia.launcher.util.AppUtils;
import com.quaronia.launcher.util.ListPrefSummaryHelper;

public class DrawerPrefActivity extends PreferenceActivity {
	private CheckBoxPreference quickAZBarPref = null;
	CheckBoxPreference showPagesAsCardsPref;
	/**
	 * Set once in onCreate. When false, the folders and group entries get the pro layout; when
	 * true, the transition effect entry is enabled from the stored flag instead.
	 */
	private boolean isPremium = false;
	Preference iconBgTransparentPref = null;
	private Preference foldersPref = null;
	/**
	 * Grid of the current layout, captured in onCreate. It is package-private so the static grid
	 * dialogs can seed their pickers from it.
	 */
	GridSize drawerGrid = null;

	Preference textSizePref = null;
	Preference iconScalePref = null;
	Preference gridSizePref = null;
	Preference landscapeGridSizePref = null;
	IconListPreference transitionEffectPref = null;
	IconListPreference transitionAnimationPref = null;
	private Preference groupPref = null;
	ColorPickerPreference iconLabelColorPref = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag reads false while the XML preferences are being inflated and true once they are
		// loaded.
		LauncherSetting.setPreferencesLoaded(false);
		addPreferencesFromResource(R.xml.launcher_setting_drawer);
		LauncherSetting.setPreferencesLoaded(true);
		// Without layout settings there is no grid to show, so the screen closes before any
		// preference is wired.
		LayoutSettings layout = AppContext.getInstance().getLayoutSettings();
		if (layout == null) {
			finish();
			return;
		}

		isPremium = AppUtils.hasPremiumKey(this, "com.quaronia.launcher.prime",
				"com.quaronia.launcher.PREMIUN_KEY");
		drawerGrid = layout.getGridSize();

		gridSizePref = findPreference("pref_drawer_grid_size");
		if (gridSizePref != null) {
			gridSizePref
					.setOnPreferenceClickListener(new DrawerGridSizeClickListener(this));
		}

		landscapeGridSizePref = findPreference("pref_drawer_landscape_grid_size");
		if (landscapeGridSizePref != null) {
			landscapeGridSizePref
					.setOnPreferenceClickListener(new DrawerLandscapeGridSizeClickListener(this));
		}

		transitionEffectPref = (IconListPreference) findPreference("pref_drawer_transition_effect");

		quickAZBarPref = (CheckBoxPreference) findPreference("pref_drawer_enable_quick_A_Z_bar");
		foldersPref = findPreference("pref_drawer_folders");
		if (foldersPref != null) {
			foldersPref
					.setOnPreferenceClickListener(new DrawerFoldersClickListener(this));
		}
		Preference hideAppsPref = findPreference("pref_hide_apps");
		if (hideAppsPref != null) {
			hideAppsPref
					.setOnPreferenceClickListener(new HideAppsClickListener(this));
		}
		iconBgTransparentPref = findPreference("pref_iconbg_transparent");
		if (iconBgTransparentPref != null) {
			// The stored value is alpha, and the summary shows transparency. For example, alpha 64
			// gives 255 - 64 = 191, and 191 * 100 / 255 = 74 with integer division, so the summary
			// reads "74%".
			int realValue = 255 - LauncherPrefs.getDrawerIconBgAlpha(this);
			iconBgTransparentPref
					.setSummary(new StringBuilder(String.valueOf(
							(realValue * 100 / 255)))
							.append("%").toString());
			iconBgTransparentPref
					.setOnPreferenceClickListener(new IconBgTransparentClickListener(this));
		}
		IconListPreference sliderOrientationPref = (IconListPreference) findPreference("pref_drawer_slide_orientation");
		if (sliderOrientationPref != null) {
			// The summary is resolved from the stored orientation value rather than from the list
			// entry.
			sliderOrientationPref.setSummary(ListPrefSummaryHelper.getSummary(this,
					LauncherPrefs.getDrawerSlideOrientation(this)));
			sliderOrientationPref
					.setOnPreferenceChangeListener(new SlideOrientationChangeListener(this));
		}
		transitionAnimationPref = (IconListPreference) findPreference("pref_drawer_transition_animation");
		if (transitionAnimationPref != null) {
			transitionAnimationPref
					.setOnPreferenceChangeListener(new TransitionAnimationChangeListener(this));
		}
		iconLabelColorPref = (ColorPickerPreference) findPreference("pref_drawer_icon_label_color");
		showPagesAsCardsPref = (CheckBoxPreference) findPreference("pref_drawer_show_pages_as_cards");
		if (showPagesAsCardsPref != null) {
			showPagesAsCardsPref
					.setOnPreferenceClickListener(new ShowPagesAsCardsClickListener(this));
		}
		iconScalePref = findPreference("pref_drawer_icon_scale");
		if (iconScalePref != null) {
			// The stored scale is a fraction, and the cast truncates. For example, 1.25 gives a
			// summary of "125%".
			int realValue = (int) (LauncherPrefs
					.getDrawerIconScale(DrawerPrefActivity.this) * 100.0F);
			iconScalePref
					.setSummary(new StringBuilder(String
							.valueOf(realValue))
							.append("%").toString());
			iconScalePref
					.setOnPreferenceClickListener(new DrawerIconScaleClickListener(this));
		}
		textSizePref = findPreference("pref_drawer_text_size");
		if (textSizePref != null) {
			// Same conversion as the icon scale: a stored 0.75 shows as "75%".
			int realValue = (int) (LauncherPrefs
					.getDrawerTextSize(DrawerPrefActivity.this) * 100.0F);
			textSizePref
					.setSummary(new StringBuilder(String
							.valueOf(realValue))
							.append("%").toString());
			textSizePref
					.setOnPreferenceClickListener(new DrawerTextSizeClickListener(this));
		}
		
		groupPref = findPreference("pref_drawer_group");
		if (groupPref != null) {
			groupPref
					.setOnPreferenceClickListener(new DrawerGroupClickListener(this));
		}
		// Runs after all lookups, because both branches use preferences found above.
		if (!isPremium) {
			foldersPref.setLayoutResource(R.layout.preference_layout_pro);
			LauncherSetting.markAsPro(foldersPref);
			groupPref.setLayoutResource(R.layout.preference_layout_pro);
			LauncherSetting.markAsPro(groupPref);
		} else {
			// Premium users can edit the transition effect unless the stored preference disables
			// it.
			transitionEffectPref
					.setEnabled(!LauncherPrefs
							.isDrawerTransitionEffectDisabled(DrawerPrefActivity.this));
		}
		
		quickAZBarPref.setEnabled(true);
		// Summary is rows then columns, so a grid of 5 rows and 4 columns reads "5 x 4".
		gridSizePref.setSummary(new StringBuilder(String.valueOf(drawerGrid.drawerRows))
				.append(" x ").append(drawerGrid.drawerColumns).toString());
		landscapeGridSizePref.setSummary(new StringBuilder(String
				.valueOf(drawerGrid.drawerLandscapeRows)).append(" x ")
				.append(drawerGrid.drawerLandscapeColumns).toString());
		foldersPref.setSummary(R.string.pref_drawer_folder_summary);

		// Enables the up arrow; its press arrives as android.R.id.home in onOptionsItemSelected.
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, DrawerPrefActivity.class);
		// A new task is needed when the context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow simply closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the portrait grid dialog: rows range from 2 to 10 and columns from 2 to 20, starting
	 * at the current drawerGrid values. The confirm listener receives both pickers and reads the
	 * choice from them; cancel changes nothing. The activity supplies state and dialogActivity
	 * hosts the dialog.
	 */
	static void showGridSizeDialog(DrawerPrefActivity activity, Activity dialogActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
		View dialogView = dialogActivity.getLayoutInflater().inflate(
				R.layout.two_number_picker_preference_layout, null);
		NumberPicker rowPicker = (NumberPicker) dialogView.findViewById(R.id.picker1);
		rowPicker.setMaxValue(10);
		rowPicker.setMinValue(2);
		rowPicker.setValue(activity.drawerGrid.drawerRows);
		((TextView) dialogView.findViewById(R.id.title1)).setText(R.string.row);
		NumberPicker columnPicker = (NumberPicker) dialogView.findViewById(R.id.picker2);
		columnPicker.setMaxValue(20);
		columnPicker.setMinValue(2);
		columnPicker.setValue(activity.drawerGrid.drawerColumns);
		((TextView) dialogView.findViewById(R.id.title2)).setText(R.string.column);
		builder.setTitle(R.string.pref_drawer_portrait_grid_size_title).setView(dialogView)
				.setPositiveButton(R.string.confirm, new GridSizeConfirmListener(activity,
						rowPicker, columnPicker, dialogActivity))
				.setNegativeButton(R.string.cancel, null).create();
		builder.show();
	}

	/**
	 * Same dialog as showGridSizeDialog, with the same ranges, but seeded from and confirmed into
	 * the landscape row and column counts.
	 */
	static void showLandscapeGridSizeDialog(DrawerPrefActivity activity, Activity dialogActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
		View dialogView = dialogActivity.getLayoutInflater().inflate(
				R.layout.two_number_picker_preference_layout, null);
		NumberPicker rowPicker = (NumberPicker) dialogView.findViewById(R.id.picker1);
		rowPicker.setMaxValue(10);
		rowPicker.setMinValue(2);
		rowPicker.setValue(activity.drawerGrid.drawerLandscapeRows);
		((TextView) dialogView.findViewById(R.id.title1)).setText(R.string.row);
		NumberPicker columnPicker = (NumberPicker) dialogView.findViewById(R.id.picker2);
		columnPicker.setMaxValue(20);
		columnPicker.setMinValue(2);
		columnPicker.setValue(activity.drawerGrid.drawerLandscapeColumns);
		((TextView) dialogView.findViewById(R.id.title2)).setText(R.string.column);
		builder.setTitle(R.string.pref_drawer_landscape_grid_size_title).setView(dialogView)
				.setPositiveButton(R.string.confirm, new LandscapeGridSizeConfirmListener(activity,
						rowPicker, columnPicker, dialogActivity))
				.setNegativeButton(R.string.cancel, null).create();
		builder.show();
	}

	/**
	 * Seek bar runs from 0 to 255 over transparency. The label is recomputed by the seek listener
	 * while dragging, and the confirm listener reads the final progress.
	 */
	static void showIconBgTransparentDialog(DrawerPrefActivity activity, Activity dialogActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
		View dialogView = dialogActivity.getLayoutInflater().inflate(
				R.layout.preference_seekbar_drawericonsize, null);
		SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.drawerIconSizeseekBar);
		TextView valueText = (TextView) dialogView.findViewById(R.id.drawerIconSizetextView);
		// The bar shows transparency, the stored value is the alpha
		seekBar.setMax(255);
		// Inverts the stored alpha. For example, alpha 64 starts the bar at 191, and the label
		// shows 191 * 100 / 255 = 74%.
		seekBar.setProgress(255 - LauncherPrefs.getDrawerIconBgAlpha(dialogActivity));
		valueText.setText(new StringBuilder(String.valueOf(seekBar.getProgress() * 100 / 255))
				.append("%").toString());
		seekBar.setOnSeekBarChangeListener(new IconBgTransparentSeekListener(activity, valueText));
		builder.setTitle(R.string.pref_iconbg_transparent_title).setView(dialogView)
				.setPositiveButton(R.string.confirm, new IconBgTransparentConfirmListener(activity,
						dialogActivity, seekBar))
				.setNegativeButton(R.string.cancel, null).create();
		builder.show();
	}

	/**
	 * Does nothing unless the given preference is the icon scale entry, which is compared by
	 * identity.
	 */
	static void showIconScaleDialog(DrawerPrefActivity activity, Activity dialogActivity,
			Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
		View dialogView = dialogActivity.getLayoutInflater().inflate(
				R.layout.preference_seekbar_drawericonsize, null);
		SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.drawerIconSizeseekBar);
		TextView valueText = (TextView) dialogView.findViewById(R.id.drawerIconSizetextView);
		if (preference == activity.iconScalePref) {
			// For example, a stored scale of 1.25 gives 125, so the label reads "125%" and the bar
			// starts at 75.
			int percent = (int) (LauncherPrefs.getDrawerIconScale(dialogActivity) * 100.0F);
			valueText.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
			// Progress 0 stands for a scale of 50%
			seekBar.setProgress(percent - 50);
			seekBar.setOnSeekBarChangeListener(new IconScaleSeekListener(activity, valueText));
			builder.setTitle(R.string.pref_icon_scale_title).setView(dialogView)
					.setPositiveButton(R.string.confirm, new IconScaleConfirmListener(activity,
							preference, dialogActivity, seekBar))
					.setNegativeButton(R.string.cancel, null).create();
			builder.show();
		}
	}

	/**
	 * Text size dialog reusing the seek bar layout with its own hint text. Here progress equals
	 * the percentage directly, with a maximum of 150.
	 */
	static void showTextSizeDialog(DrawerPrefActivity activity, Activity dialogActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
		View dialogView = dialogActivity.getLayoutInflater().inflate(
				R.layout.preference_seekbar_drawericonsize, null);
		SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.drawerIconSizeseekBar);
		TextView valueText = (TextView) dialogView.findViewById(R.id.drawerIconSizetextView);
		((TextView) dialogView.findViewById(R.id.drawerIconSizetextHint))
				.setText(R.string.pref_text_size_hint);
		seekBar.setMax(150);
		// For example, a stored size of 0.75 gives 75, so the bar starts at 75 and the label reads
		// "75%".
		int percent = (int) (LauncherPrefs.getDrawerTextSize(dialogActivity) * 100.0F);
		valueText.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
		seekBar.setProgress(percent);
		seekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(activity, valueText));
		builder.setTitle(R.string.pref_desktop_text_size_title).setView(dialogView)
				.setPositiveButton(R.string.confirm, new TextSizeConfirmListener(activity,
						dialogActivity, seekBar))
				.setNegativeButton(R.string.cancel, null).create();
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data leave the settings unchanged.
		if ((resultCode != RESULT_OK) || (data == null))
			return;
		// Result 33 carries app names, which are saved as one string with each name followed by
		// ";".
		if (requestCode == 33) {
			StringBuffer sb = new StringBuffer();
			if (data != null) {
				// For example, names "a" and "b" become "a;b;". An empty list saves "".
				for (String name : data.getStringArrayListExtra("intent_key_apps")) {
					sb.append(name).append(";");
				}
			}
			String str = sb.toString();
			// A failure to save is printed and ignored, so the activity keeps running.
			try {
				LauncherPrefs.setHiddenApps(this, str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Result 34 carries the chosen apps for a drawer folder.
		if ((requestCode == 34) && (data != null)) {
			ArrayList<String> allApps = data
					.getStringArrayListExtra("intent_key_apps");
			if (allApps.size() > 0) {
				// The received intent is re-sent with its extras intact, only under the folder-add
				// action, and only when at least one app was chosen.
				data.setAction("com.quaronia.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
				sendBroadcast(data);
			}
			// Marked as changed even when the list is empty.
			LauncherPrefs.markDrawerFoldersChanged(this);
		}
	}
}
