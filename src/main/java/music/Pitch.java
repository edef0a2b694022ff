/*
 * Holds stateless equal-temperament formulas. toMidi and toFrequency are inverses, so 880 Hz gives
 * 81 and 81 gives 880 Hz.
 */
package music;

import android.util.Log;

import java.util.Locale;

/**
 * Converts between frequencies and MIDI notes, A4 = 69 = 440 Hz.
 */
public final class Pitch {
	public static double toMidi(double hz) {
		return 69.0 + 12.0 * Math.log(hz / 440.0) / Math.log(2.0);
	}

	/**
	 * The frequency of a note, which may lie between two keys.
	 */
	public static double toFrequency(double note) {
		return 440.0 * Math.pow(2.0, (note - 69.0) / 12.0);
	}

	public static String noteName(int note) {
		return NoteFormat.noteName(note);
	}

	public static void announce(int note) {
		// Locale.US keeps the decimal point whatever the device language.
		Log.i("Pitch", String.format(Locale.US, "%s %.2f Hz", noteName(note), toFrequency(note)));
	}
}
