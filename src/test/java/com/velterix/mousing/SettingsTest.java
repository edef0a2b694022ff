/*
 * Robolectric tests of what the Settings screen changes elsewhere in the app. The theme list sets
 * AppCompat's night mode, and the keyboard switch hides the theremin's keyboard and its toolbar.
 * The note-range dialog stores a range under "note_range" in the default shared preferences, and
 * the theremin's keyboard then spans that range. The range is stored as two MIDI note numbers, low
 * first, so the default C3 to C5 reads "48 72". The helpers navigate to a screen and cast the
 * fragment that MainActivityTest.shown returns.
 */
package com.velterix.mousing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	public MainActivity activity = MainActivityTest.start();

	public SettingsFragment settings() {
		activity.navigateTo(R.id.navigation_settings);
		return (SettingsFragment) MainActivityTest.shown(activity);
	}

	public MousingFragment theremin() {
		activity.navigateTo(R.id.navigation_mousing);
		return (MousingFragment) MainActivityTest.shown(activity);
	}

	public String storedRange() {
		// Null when no range has been stored yet.
		return PreferenceManager.getDefaultSharedPreferences(activity).getString("note_range", null);
	}

	/**
	 * Opens the note-range dialog from Settings, as a tap on its entry does.
	 */
	public AlertDialog openNoteRange() {
		return openNoteRange(settings());
	}

	public AlertDialog openNoteRange(SettingsFragment settings) {
		settings.findPreference("note_range").performClick();
		// Its result is unused. The dialog is then found under the tag that androidx preference
		// fragments give their dialog fragments.
		MainActivityTest.shown(activity);
		return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
	}

	public static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * The default night mode is static in AppCompatDelegate, so without this reset a test that
	 * chose Dark or Light would carry that mode into later tests.
	 */
	@After
	public void followTheSystemAgain() {
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
	}

	@Test
	public void choosingDarkTurnsTheNightModeOn() {
		ListPreference theme = settings().findPreference("theme");
		theme.setValue("Dark");
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
		theme.setValue("Light");
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
	}

	@Test
	public void switchingTheKeyboardOffHidesItAndItsToolbar() {
		// A single click is expected to hide the keyboard, so the setting starts switched on.
		settings().findPreference("display_keyboard").performClick();
		MousingFragment theremin = theremin();
		assertEquals(View.GONE, theremin.keyboard.getVisibility());
		assertEquals(View.GONE, theremin.keyboardToolbar.getVisibility());
	}

	@Test
	public void aPresetAndOkStoreTheRangeThatTheThereminThenSpans() {
		AlertDialog dialog = openNoteRange();
		assertEquals("A0", text(dialog, R.id.min_value));
		assertEquals("C8", text(dialog, R.id.max_value));
		assertEquals("C3 to C5", text(dialog, R.id.current_value));

		dialog.findViewById(R.id.preset_bass).performClick();
		assertEquals("E2 to E4", text(dialog, R.id.current_value));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainActivityTest.shown(activity);
		// E2 and E4 are MIDI notes 40 and 64, stored low first with a space between them.
		assertEquals("40 64", storedRange());

		MousingFragment theremin = theremin();
		assertEquals(40, theremin.keyboard.getLowNote());
		assertEquals(64, theremin.keyboard.getHighNote());
	}

	@Test
	public void cancelKeepsTheStoredRangeThoughTheTextFollowedADrag() {
		AlertDialog dialog = openNoteRange();
		View bar = dialog.findViewById(R.id.range_seek_bar);
		// A press one pixel from the right edge moves only the upper end to C8, and the label
		// follows at once.
		ThereminTest.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1);
		assertEquals("C3 to C8", text(dialog, R.id.current_value));

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dragged range would read "48 108" (C3 to C8). This check also passes when nothing
		// was stored.
		assertNotEquals("48 108", storedRange());
		dialog = openNoteRange((SettingsFragment) MainActivityTest.shown(activity));
		// The reopened dialog shows the stored default again, not the cancelled drag.
		assertEquals("C3 to C5", text(dialog, R.id.current_value));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainActivityTest.shown(activity);
		assertEquals("48 72", storedRange());
		assertEquals(72, theremin().keyboard.getHighNote());
	}
}
