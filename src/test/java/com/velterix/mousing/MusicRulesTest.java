/*
 * Tests the static note arithmetic without the Robolectric runner.
 */
package com.velterix.mousing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import music.NoteFormat;
import music.Pitch;

public class MusicRulesTest {
	@Test
	public void frequenciesBecomeMidiNotes() {
		assertEquals(69.0, Pitch.toMidi(440.0), 1e-9);
		assertEquals(81.0, Pitch.toMidi(880.0), 1e-9);
		// 261.63 Hz is middle C rounded, hence the 0.01 tolerance.
		assertEquals(60.0, Pitch.toMidi(261.63), 0.01);
	}

	@Test
	public void notesAreNamedWithSharpsAndOctaves() {
		assertEquals("C4", NoteFormat.noteName(60));
		assertEquals("C#4", NoteFormat.noteName(61));
		assertEquals("B3", NoteFormat.noteName(59));
		assertEquals("E2", NoteFormat.noteName(40));
		// 21 and 108, A0 and C8, are the preference's default range bounds.
		assertEquals("A0", NoteFormat.noteName(21));
		assertEquals("C8", Pitch.noteName(108));
	}

	@Test
	public void theKeyboardKnowsBlackKeysAndTheWhiteKeysBesideThem() {
		assertTrue(Keyboard.isBlackKey(61));
		assertTrue(Keyboard.isBlackKey(70));
		assertFalse(Keyboard.isBlackKey(64));
		assertFalse(Keyboard.isBlackKey(65));
		assertEquals(59, Keyboard.whiteKeyBelow(60));
		// 62 has the black key 61 below it, so the step skips to 60.
		assertEquals(60, Keyboard.whiteKeyBelow(62));
		assertEquals(64, Keyboard.whiteKeyBelow(65));
		assertEquals(62, Keyboard.whiteKeyAbove(60));
		assertEquals(65, Keyboard.whiteKeyAbove(64));
		// Stepping up from B crosses into the next octave's C.
		assertEquals(60, Keyboard.whiteKeyAbove(59));
	}
}
