/*
 * Hosts the theremin screen: a touch surface that drives an AudioTheremin, plus a piano keyboard
 * showing the playable note range that buttons and a pan/zoom bar can change. Every range change
 * goes through setNoteRange, which fits the range onto the keyboard and then copies the result to
 * the theremin. onResume reads the range, theme and display toggles from the default shared
 * preferences. onPause writes the range back as a space-separated "low high" string, assuming "48
 * 72" when none is stored. ThereminView reads the keyboard field through its listener, so
 * onCreateView must have run before it draws.
 */
package com.velterix.mousing;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.preference.PreferenceManager;

import ui.AudioTheremin;
import ui.Themes;

import music.Pitch;

/**
 * The MousingFragment class.
 */
@SuppressWarnings("deprecation")
public class MousingFragment extends Fragment implements ThereminView.ThereminListener, PanZoomBar.PanZoomListener {
	public ThereminView thereminView;
	public AudioTheremin theremin;
	/**
	 * Public because ThereminView, which holds this fragment as its listener, reads it to
	 * highlight the note being played.
	 */
	public Keyboard keyboard;
	public View keyboardToolbar;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mousing_fragment, container, false);

		keyboard = (Keyboard) view.findViewById(R.id.keyboard);
		keyboardToolbar = view.findViewById(R.id.keyboard_toolbar);

		// Hardware volume keys adjust the music stream while this screen is shown.
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Create runtime Theremin used for synthesizing audio.
		theremin = new AudioTheremin();


		// When the user touches the screen adjust the pitch/volume of the theremin.

		thereminView = (ThereminView) view.findViewById(R.id.mousing);
		// The view draws and changes the same theremin this fragment creates, so touches set its
		// position, and onPause can clear its touching flag.
		thereminView.setTheremin(theremin);
		thereminView.requestFocus();
		thereminView.setThereminListener(this);

		// Keyboard control buttons; grow/shrink the keyboard size.
		ImageButton lowerButton = (ImageButton) view.findViewById(R.id.left_grow_keyboard);
		// Each of the four buttons moves one end of the range by one white key and keeps the other
		// end. setNoteRange then reorders, clamps and re-widens the result, so the range never
		// drops below an octave.
		lowerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int newLowNote = Keyboard.whiteKeyBelow(keyboard.getLowNote());
				int newHighNote = keyboard.getHighNote();
				setNoteRange(newLowNote, newHighNote);
			}
		});

		ImageButton raiseButton = (ImageButton) view.findViewById(R.id.left_shrink_keyboard);
		raiseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int newLowNote = Keyboard.whiteKeyAbove(keyboard.getLowNote());
				int newHighNote = keyboard.getHighNote();
				setNoteRange(newLowNote, newHighNote);
			}
		});

		// The lowerButton variable is reused here for the right-hand shrink button.
		lowerButton = (ImageButton) view.findViewById(R.id.right_shrink_keyboard);
		lowerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int newLowNote = keyboard.getLowNote();
				int newHighNote = Keyboard.whiteKeyBelow(keyboard.getHighNote());
				setNoteRange(newLowNote, newHighNote);
			}
		});

		ImageButton raiseButton2 = (ImageButton) view.findViewById(R.id.right_grow_keyboard);
		raiseButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int newLowNote = keyboard.getLowNote();
				int newHighNote = Keyboard.whiteKeyAbove(keyboard.getHighNote());
				setNoteRange(newLowNote, newHighNote);
			}
		});

		PanZoomBar bar = (PanZoomBar) view.findViewById(R.id.pan_zoom);
		bar.setPanZoomListener(this);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Marks the theremin as untouched, which onDraw uses to hide the crosshair and readout.
		theremin.touching = false;

		Context applicationContext = getActivity().getApplicationContext();
		// The range is saved in two writes, each reading the stored pair and replacing one half.
		// apply() updates the in-memory preferences at once, so the second read sees the first
		// write. With keyboard 50..70 and "48 72" stored, the first write gives "50 72" and the
		// second gives "50 70".
		int lowNote = keyboard.getLowNote();
		String noteRange = applicationContext.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferencesName(applicationContext), Context.MODE_PRIVATE).getString("note_range", null);
		SettingsFragment.saveNoteRange(applicationContext, lowNote,
				Integer.parseInt((noteRange == null ? "48 72" : noteRange).split(" ")[1]));

		int highNote = keyboard.getHighNote();
		noteRange = applicationContext.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferencesName(applicationContext), Context.MODE_PRIVATE).getString("note_range", null);
		SettingsFragment.saveNoteRange(applicationContext,
				Integer.parseInt((noteRange != null ? noteRange : "48 72").split(" ")[0]), highNote);
	}

	@Override
	public void onResume() {
		super.onResume();

		Context applicationContext = getActivity().getApplicationContext();

		String theme = applicationContext.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferencesName(applicationContext), Context.MODE_PRIVATE).getString("theme", null);
		// A missing theme falls back to the system-theme name.
		Themes.apply(theme == null ? "Use system theme" : theme);

		String lowRange = applicationContext.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferencesName(applicationContext), Context.MODE_PRIVATE).getString("note_range", null);
		// Both ends come from the stored "low high" pair split on a space, where index 0 is low
		// and index 1 is high. A value with no space or with non-numeric parts throws here.
		int lowNote = Integer.parseInt((lowRange == null ? "48 72" : lowRange).split(" ")[0]);
		String highRange = applicationContext.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferencesName(applicationContext), Context.MODE_PRIVATE).getString("note_range", null);
		int highNote = Integer.parseInt((highRange != null ? highRange : "48 72").split(" ")[1]);
		// setNoteRange may still widen or shift this range, and it also pushes the range to the
		// theremin.
		setNoteRange(lowNote, highNote);

		thereminView.setDisplayFrequency(app.ui.SettingsFragment.readBooleanPreference(applicationContext, "display_frequency", true));
		thereminView.setDisplayNote(app.ui.SettingsFragment.readBooleanPreference(applicationContext, "display_note", true));
		thereminView.setDisplayMidiNote(app.ui.SettingsFragment.readBooleanPreference(applicationContext, "display_midi_note", false));
		thereminView.setDisplayVolume(app.ui.SettingsFragment.readBooleanPreference(applicationContext, "display_volume", true));
		boolean showPiano = app.ui.SettingsFragment.readBooleanPreference(applicationContext, "display_keyboard", true);
		// GONE takes both the keyboard and its toolbar out of the layout, not just out of sight.
		if (showPiano) {
			keyboard.setVisibility(View.VISIBLE);
			keyboardToolbar.setVisibility(View.VISIBLE);
		} else {
			keyboard.setVisibility(View.GONE);
			keyboardToolbar.setVisibility(View.GONE);
		}

		// A null audioTrack on the theremin is treated as a failure to create audio output and is
		// reported with the longer toast.
		if (theremin.audioTrack != null) {
			Toast.makeText(applicationContext, R.string.resume, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(applicationContext, R.string.theremin_create_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The range captured when a gesture starts, or when a pan follows a zoom. Pans and zooms are
	 * computed from it rather than from the live range, so each event sets an absolute position
	 * within the gesture.
	 */
	public int savedLowNote;
	public int savedHighNote;
	/**
	 * The last gesture kind handled, -1 before any. A pan uses it to tell whether a zoom has just
	 * changed the range.
	 */
	public int rangeGesture = -1;

	@Override
	public void onPanZoomChanged(float pan, float zoom, int gesture) {
		final int START = 0;
		final int PAN = 1;
		final int ZOOM = 2;

		if (gesture == START) {
			savedLowNote = keyboard.getLowNote();
			savedHighNote = keyboard.getHighNote();
			rangeGesture = START;
		} else if (gesture == PAN) {
			int highNote = keyboard.getHighNote();
			int lowNote = keyboard.getLowNote();

			if (rangeGesture == ZOOM) {
				savedLowNote = lowNote;
				savedHighNote = highNote;
			}
			// The pan is scaled by the current span into a note offset, and moves under 0.8 of a
			// note are ignored. Example: span 24 and pan 0.1 give p = 2.4, which shifts the saved
			// range down by 2, since (int) truncates toward zero.
			float p = pan * (highNote - lowNote);
			if ((p > 0.8f) || (p < -0.8f)) {
				int l = savedLowNote - (int) p;
				int h = savedHighNote - (int) p;
				setNoteRange(l, h);
			}
			rangeGesture = PAN;
		} else if (gesture == ZOOM) {
			int l = savedLowNote;
			int h = savedHighNote;
			// The saved half-width is rescaled around its midpoint. Saved 48..72 gives mid 60 and
			// half-width 12; zoom 2 gives 54..66, and zoom 0.5 gives 36..84. Integer division
			// drops odd remainders.
			int mid = (l + h) / 2;
			int delta = (h - l) / 2;
			delta = (int) (delta / zoom);
			l = mid - delta;
			h = mid + delta;
			l = Math.max(21, l);
			h = Math.min(108, h);
			setNoteRange(l, h);
			rangeGesture = ZOOM;
		}
	}

	/**
	 * Arguments may come in either order and outside 21..108, so they are sorted and clamped
	 * first. The keyboard is rebuilt only if the range differs from its current one and low stays
	 * below high, but the theremin is updated on every call.
	 */
	public void setNoteRange(int lowNote, int highNote) {
		int low = Math.min(lowNote, highNote);
		int high = Math.max(lowNote, highNote);

		lowNote = Math.max(low, 21);
		highNote = Math.min(high, 108);

		// Apply the range to the keyboard, keeping at least an octave and white keys at both ends.
		if (keyboard != null && (keyboard.lowNote != lowNote || keyboard.highNote != highNote)
				&& lowNote < highNote && lowNote >= 21 && highNote <= 108) {
			keyboard.lowNote = lowNote;
			keyboard.highNote = highNote;
			keyboard.lowNote = Math.max(lowNote, 21);
			keyboard.highNote = Math.min(keyboard.highNote, 108);
			// A range under an octave is extended upward, and if 108 stops that, the low end moves
			// down instead. Example: 60..65 becomes 60..72, and 100..104 becomes 96..108.
			if (keyboard.highNote - keyboard.lowNote < 12) {
				keyboard.highNote = Math.min(keyboard.lowNote + 12, 108);
			}
			if (keyboard.highNote - keyboard.lowNote < 12) {
				keyboard.lowNote = keyboard.highNote - 12;
			}
			// An end on a black key moves outward to the nearest white key, so this step only ever
			// grows the range.
			if (Keyboard.isBlackKey(keyboard.lowNote)) {
				keyboard.lowNote = Keyboard.whiteKeyBelow(keyboard.lowNote);
			}
			if (Keyboard.isBlackKey(keyboard.highNote)) {
				keyboard.highNote = Keyboard.whiteKeyAbove(keyboard.highNote);
			}

			// The first and last black notes are found by stepping inward from each end by up to
			// two semitones. They are then turned into indices, alongside the white-key indices.
			keyboard.firstWhiteKey = keyboard.whiteKeyIndex(keyboard.lowNote);
			int firstBlackNote = keyboard.lowNote + 1;
			if (!Keyboard.isBlackKey(firstBlackNote)) {
				firstBlackNote++;
			}
			if (!Keyboard.isBlackKey(firstBlackNote)) {
				firstBlackNote++;
			}
			keyboard.firstBlackKey = keyboard.blackKeyIndex(Math.min(firstBlackNote, 106));

			keyboard.lastWhiteKey = keyboard.whiteKeyIndex(keyboard.highNote);
			int lastBlackNote = keyboard.highNote - 1;
			if (!Keyboard.isBlackKey(lastBlackNote)) {
				lastBlackNote--;
			}
			if (!Keyboard.isBlackKey(lastBlackNote)) {
				lastBlackNote--;
			}
			keyboard.lastBlackKey = keyboard.blackKeyIndex(Math.max(lastBlackNote, 22));
			keyboard.invalidate();
		}

		// Synchronise the theremin to match the keyboard range, as widened above.
		if (theremin != null) {
			// The keyboard's adjusted ends are used when a keyboard exists, so the theremin
			// matches the visible keys rather than the requested values.
			if (keyboard != null) {
				lowNote = keyboard.lowNote;
				highNote = keyboard.highNote;
			}
			theremin.lowNote = lowNote;
			Pitch.announce(lowNote);

			theremin.highNote = highNote;
			Pitch.announce(highNote);
		}
	}
}
