/*
 * Draws a range of piano keys from per-note press counts and supplies the note arithmetic the
 * drawing needs. A note maps to a white or black index as its octave times seven or five, plus
 * OCTAVE_INDEX. The four bound fields pick which indices are drawn and must be set to agree with
 * lowNote and highNote before drawing. White keys are painted first and black keys over them.
 */
package com.velterix.mousing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.KeyPressState;

import compat.Colors;

/**
 * A piano keyboard from lowNote to highNote, both white keys. firstWhiteKey and lastWhiteKey place
 * the drawn white keys among all white keys, firstBlackKey and lastBlackKey the drawn black keys
 * among all black keys. A key pressed more often than released is lit.
 */
public class Keyboard extends View {
	/**
	 * For each note of the octave from C: its place among the octave's white keys, or among its
	 * black keys.
	 */
	public static final int[] OCTAVE_INDEX = {0, 0, 1, 1, 2, 3, 2, 4, 3, 5, 4, 6};
	/**
	 * Indexed by note modulo 12, with C at 0.
	 */
	public static final boolean[] BLACK = {false, true, false, true, false, false, true, false, true, false, true, false};

	public int lowNote;
	public int highNote;
	public int firstWhiteKey;
	public int firstBlackKey;
	public int lastWhiteKey;
	public int lastBlackKey;
	/**
	 * The note that the theremin last pressed, -1 for none.
	 */
	public int highlightedKey = -1;
	/**
	 * Holds one state per MIDI note from 0 to 127, made once, so a note's press count survives
	 * changes to the range.
	 */
	public final KeyPressState[] keyStates = new KeyPressState[128];

	public Keyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int note = 0; note < keyStates.length; note++) {
			keyStates[note] = new KeyPressState(0, this);
		}
	}

	public int getLowNote() {
		return lowNote;
	}

	public int getHighNote() {
		return highNote;
	}

	public static boolean isBlackKey(int note) {
		return BLACK[note % 12];
	}

	public static int whiteKeyBelow(int note) {
		int below = note - 1;
		// One extra step is always enough, because no two black keys are adjacent: 62 gives 61,
		// which is black, so the result is 60.
		if (isBlackKey(below)) {
			below--;
		}
		return below;
	}

	public static int whiteKeyAbove(int note) {
		int above = note + 1;
		if (isBlackKey(above)) {
			above++;
		}
		return above;
	}

	public static int whiteKeyIndex(int note) {
		return note / 12 * 7 + OCTAVE_INDEX[note % 12];
	}

	public static int blackKeyIndex(int note) {
		// Example: 66 (F#) gives 5*5+2 = 27. The result is only meaningful for black notes.
		return note / 12 * 5 + OCTAVE_INDEX[note % 12];
	}

	/**
	 * Null outside the range.
	 */
	public KeyPressState keyState(int note) {
		// Notes outside lowNote..highNote get null even though keyStates holds all 128, so callers
		// must check.
		if (note < lowNote || note > highNote) {
			return null;
		}
		return keyStates[note];
	}

	@Override
	public void onDraw(Canvas canvas) {
		final int whiteKeys = lastWhiteKey - firstWhiteKey + 1;
		// When the bounds give no white keys, nothing is drawn and the division below is never
		// reached.
		if (whiteKeys <= 0) {
			return;
		}
		final float keyWidth = getWidth() / (float) whiteKeys;
		final float height = getHeight();
		final int lit = Colors.getColor(getContext(), R.color.colorAccent);
		final Paint paint = new Paint();

		// The black background shows as a line between white keys.
		canvas.drawColor(Color.BLACK);
		for (int note = lowNote; note <= highNote; note++) {
			final int index = whiteKeyIndex(note);
			if (!isBlackKey(note) && index >= firstWhiteKey && index <= lastWhiteKey) {
				final float left = (index - firstWhiteKey) * keyWidth;
				paint.setColor(keyStates[note].pressCount > 0 ? lit : Color.WHITE);
				// One pixel is left on each side, so each gap shows 2 px of the black background.
				canvas.drawRect(left + 1, 0, left + keyWidth - 1, height, paint);
			}
		}
		// Each black key stands over the edge after the white key below it.
		for (int note = lowNote; note <= highNote; note++) {
			final int index = blackKeyIndex(note);
			if (isBlackKey(note) && index >= firstBlackKey && index <= lastBlackKey) {
				// Example: for 61 the key below is 60; with white index 35 and firstWhiteKey 35,
				// the edge lies one key width in, and the key spans 0.3 widths on either side of
				// it.
				final float edge = (whiteKeyIndex(note - 1) + 1 - firstWhiteKey) * keyWidth;
				paint.setColor(keyStates[note].pressCount > 0 ? lit : Color.BLACK);
				canvas.drawRect(edge - keyWidth * 0.3f, 0, edge + keyWidth * 0.3f, height * 0.6f, paint);
			}
		}
	}
}
