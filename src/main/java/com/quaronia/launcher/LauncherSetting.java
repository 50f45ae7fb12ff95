package com.quaronia.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.setting.pref.CommonPrefActivity;
import com.quaronia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.quaronia.launcher.setting.pref.DesktopScreenManagementPrefActivity;
import com.quaronia.launcher.setting.pref.GestureAndButtonsPrefActivity;
import com.quaronia.launcher.setting.pref.SidebarEverywherePrefActivity;
import com.quaronia.launcher.setting.pref.SidebarInLauncherPrefActivity;
import com.quaronia.launcher.setting.pref.SidebarInlauncherAndEverywherePrefActivity;
import com.quaronia.launcher.util.EventLogger;

/**
 * The launcher settings screen: its rows open the sub-screens, the opacity and percent dialogs and
 * the restore from a backup. It also holds the static helpers that the settings screens call.
 */
public class LauncherSetting extends PreferenceActivity {
	Preference opacityPref;
	Preference percentPref;
	/** The backups listed in the restore dialog, in the same order. */
	File[] backupFiles;

	/** False while a screen inflates its XML, so value changes are not recorded as the user's. */
	private static boolean preferencesLoaded = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This flag brackets the inflation. Values set while the XML loads are then not logged as
		// the user's changes by notePreferenceChange.
		setPreferencesLoaded(false);
		addPreferencesFromResource(R.xml.launcher_setting);
		setPreferencesLoaded(true);
		opacityPref = findPreference("pref_opacity");
		// The opacity is read as a fraction, so 0.8 shows as "80%".
		opacityPref.setSummary(Math.round(LauncherPrefs.getOpacity(this) * 100) + "%");
		percentPref = findPreference("pref_percent");
		percentPref.setSummary(Math.round(LauncherPrefs.getPercent(this) * 100) + "%");
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Every click is logged before dispatch, including keys left to super.
		onPreferenceTreeClicked(preference);
		// String.valueOf turns a row without a key into "null". A null switch value would throw,
		// so such a row falls through to default instead.
		switch (String.valueOf(preference.getKey())) {
		case "pref_gesture_and_buttons":
			GestureAndButtonsPrefActivity.launch(this);
			return true;
		case "pref_sidebar_in_launcher":
			startActivity(new Intent(this, SidebarInLauncherPrefActivity.class));
			return true;
		case "pref_sidebar_everywhere":
			SidebarEverywherePrefActivity.launch(this);
			return true;
		case "pref_sidebar_inlauncher_and_everywhere":
			startActivity(new Intent(this, SidebarInlauncherAndEverywherePrefActivity.class));
			return true;
		case "pref_common":
			CommonPrefActivity.start(this);
			return true;
		case "pref_desktop_screen_management":
			DesktopScreenManagementPrefActivity.launch(this);
			return true;
		case "pref_opacity":
			showOpacityDialog();
			return true;
		case "pref_percent":
			showPercentDialog();
			return true;
		case "pref_more_restore":
			showRestoreDialog();
			return true;
		case "pref_drawer_setting":
			DrawerPrefActivity.start(this);
			return true;
		default:
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}
	}

	/** Opacity dialog: bar 0..50 stands for 50 %..100 %, with the percent shown above the bar. */
	private void showOpacityDialog() {
		SeekBar bar = new SeekBar(this);
		// The bar is offset by 50. An opacity of 0.8 gives 80 - 50 = 30 on the bar, and a full bar
		// (50) means 100 %.
		bar.setMax(50);
		TextView text = new TextView(this);
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.addView(text);
		box.addView(bar);
		ProgressTextListener textListener = new ProgressTextListener(this, text);
		// The listener is attached before setProgress so the text follows the bar from the start.
		bar.setOnSeekBarChangeListener(textListener);
		bar.setProgress(Math.round(LauncherPrefs.getOpacity(this) * 100) - 50);
		// setProgress calls the listener only when the value changes. At opacity 0.5 the bar stays
		// at 0, so the text is filled here by hand.
		textListener.onProgressChanged(bar, bar.getProgress(), false);
		new AlertDialog.Builder(this).setTitle(opacityPref.getTitle()).setView(box)
				.setPositiveButton(android.R.string.ok, new OpacityConfirmListener(this, this, bar))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Percent dialog: bar 0..100 stands for 0 %..100 %. */
	private void showPercentDialog() {
		SeekBar bar = new SeekBar(this);
		bar.setMax(100);
		// A percent of 0.35 puts the bar at 35.
		bar.setProgress(Math.round(LauncherPrefs.getPercent(this) * 100));
		new AlertDialog.Builder(this).setTitle(percentPref.getTitle()).setView(bar)
				.setPositiveButton(android.R.string.ok, new SeekBarConfirmListener(this, this, bar))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Lists the backup files (app-specific storage, folder "backup"), or says there are none. */
	private void showRestoreDialog() {
		// listFiles gives null when the folder is missing or is not a directory. That case is
		// treated as having no backups.
		File[] files = new File(getExternalFilesDir(null), "backup").listFiles();
		if (files == null || files.length == 0) {
			Toast.makeText(this, R.string.pref_more_restore_none, Toast.LENGTH_SHORT).show();
			return;
		}
		// Sorting keeps the order stable. backupFiles is kept in the same order as names, so a
		// clicked index points at the shown file.
		Arrays.sort(files);
		backupFiles = files;
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		new AlertDialog.Builder(this).setTitle(R.string.pref_more_restore_title)
				.setItems(names, new RestoreClickListener(this)).show();
	}

	/** Records a settings event. */
	public static void logEntry(String category, String action) {
		EventLogger.logEvent(category, action);
	}

	/** Records that the user used a settings row. */
	public static void notePreferenceClick(Preference preference) {
		logEntry("PreferenceClick", preference.getKey());
	}

	/** Records a click that reached a settings screen's onPreferenceTreeClick. */
	public static void onPreferenceTreeClicked(Preference preference) {
		logEntry("PreferenceTreeClick", preference.getKey());
	}

	/** Records a value the user gave a row; changes made while XML inflates are not recorded. */
	public static void notePreferenceChange(Preference preference, Object newValue) {
		// The flag is static and shared by every settings screen. Changes are dropped while any
		// one of them inflates.
		if (preferencesLoaded) {
			logEntry("PreferenceChange", preference.getKey() + "=" + newValue);
		}
	}

	/** Brackets the XML inflation of a settings screen (false before, true after). */
	public static void setPreferencesLoaded(boolean loaded) {
		preferencesLoaded = loaded;
	}

	/** A pro row without the premium key: shown, but it can't be used. */
	public static void markAsPro(Preference preference) {
		// The row stays visible but can't be clicked.
		preference.setEnabled(false);
	}

	/** Records the use of a pro row. */
	public static void onProPreferenceClicked(String key) {
		logEntry("ProPreferenceClick", key);
	}

	/**
	 * Lets the user choose the action of a gesture row from pref_guesture_action_entries; the
	 * choice's index is stored as a String under the row's key.
	 */
	public static void showActionChooser(Activity activity, Preference preference) {
		String[] entries = activity.getResources().getStringArray(R.array.pref_guesture_action_entries);
		// The stored index is a String and is parsed here. A missing key counts as "0", the first
		// entry. A value that is not a number throws NumberFormatException.
		int current = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(activity)
				.getString(preference.getKey(), "0"));
		new AlertDialog.Builder(activity).setTitle(preference.getTitle())
				.setSingleChoiceItems(entries, current, new GestureActionChooseListener(activity, preference, entries))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Shows a gesture row's action, the entry at its stored index. The label is derived from the
	 * index, so nothing is stored under labelKey.
	 */
	public static void updateGestureSummary(Context context, int action, String labelKey,
			Preference preference, String[] entries) {
		// An index outside the entries clears the summary instead of throwing.
		preference.setSummary(action >= 0 && action < entries.length ? entries[action] : null);
	}

	/** Records the sidebar drag handle being turned on or off (its switch stores the value). */
	public static void setDragHandleEnabled(Context context, boolean enabled) {
		logEntry("Sidebar", enabled ? "dragHandleOn" : "dragHandleOff");
	}

	/**
	 * Follow-up once "allow swipe left" is checked; the box has stored its value, so the click is
	 * left to the default handling.
	 */
	public static boolean handleCheckedPreference(Context context, CheckBoxPreference checkBox) {
		// False leaves the click to the default handling, which stores the checked state.
		return false;
	}

	/** Opens the security and privacy settings. */
	public static void openSecurityPrefs(Activity activity) {
		activity.startActivity(new Intent(activity, CommonSecurityAndPrivacyPrefActivity.class));
	}

	/** Records the common settings' main switch turned on. */
	public static void onSwitchEnabled(Context context) {
		logEntry("CommonSwitch", "on");
	}

	/** Records the common settings' main switch turned off. */
	public static void onSwitchDisabled(Context context) {
		logEntry("CommonSwitch", "off");
	}
}
