/*
 * Needs one table lookup and a floored division, so negative notes get names too: -1 is B-2.
 */
package music;

/**
 * Names MIDI notes in scientific pitch notation: 60 is "C4", 40 is "E2", sharps as "C#4".
 */
public final class NoteFormat {
	public static final String[] NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

	public static String noteName(int note) {
		// Octave numbers change at each C; MIDI 0 is C-1.
		return NAMES[Math.floorMod(note, 12)] + (Math.floorDiv(note, 12) - 1);
	}
}
