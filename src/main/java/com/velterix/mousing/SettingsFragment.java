/*
 * Extends the shared settings screen for this app. A click on the audio report entry navigates
 * through the host, and theme changes apply at once. The note range preference opens a custom
 * dialog, and saveNoteRange stores the range that MousingFragment reads back.
 */
package com.velterix.mousing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import android.preference.PreferenceManager;

import app.ui.NoteRangeDialog;
import ui.Themes;

public class SettingsFragment extends app.ui.SettingsFragment {
	/**
	 * Has no methods, but navigationHost must be a MainActivity because the click handler casts it
	 * to one.
	 */
	public interface NavigationHost {
	}

	public NavigationHost navigationHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Preference audioReport = findPreference("audio_report_request");
		if (audioReport != null) {
			audioReport.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					if (navigationHost != null) {
						((MainActivity) navigationHost).navigateTo(R.id.navigation_audio_report);
					}
					// Returning true marks the click as handled, even when no host is set.
					return true;
				}
			});
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any key containing "theme" re-applies the stored theme, using "default" if none is
		// stored. All other keys go to the base class.
		if (key != null && key.contains("theme")) {
			String theme = sharedPreferences.getString("theme", "default");
			Themes.apply(theme);
		} else {
			super.onSharedPreferenceChanged(sharedPreferences, key);
		}
	}

	@Override
	public void onDisplayPreferenceDialog(Preference preference) {
		// Handle custom preferences
		if (preference instanceof NoteRangeSeekBarPreference) {
			// The preference key is passed in the dialog's arguments, and this fragment is set as
			// the dialog's target.
			NoteRangeDialog dialog = new NoteRangeDialog();

			Bundle bundle = new Bundle(1);
			bundle.putString("key", preference.getKey());
			dialog.setArguments(bundle);

			dialog.setTargetFragment(SettingsFragment.this, 0);
			dialog.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
		} else {
			// Default fallback.
			super.onDisplayPreferenceDialog(preference);
		}
	}

	public static void saveNoteRange(Context applicationContext, int lowNote, int highNote) {
		// Stored as "low high" with one space, the format MousingFragment splits. apply() updates
		// memory at once and writes to disk in the background.
		String range = lowNote + " " + highNote;
		SharedPreferences preferences = applicationContext.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferencesName(applicationContext), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("note_range", range);
		editor.apply();
	}
}
