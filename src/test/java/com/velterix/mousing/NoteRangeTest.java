/*
 * Checks that every way of changing the range (buttons, the pan-zoom bar, navigation and
 * setNoteRange) leaves the theremin and the keyboard on the same notes. The fields start a new
 * activity for each test instance, so every test begins at 48 to 72.
 */
package com.velterix.mousing;

import static org.junit.Assert.assertArrayEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteRangeTest {
	public MainActivity activity = MainActivityTest.start();
	public MousingFragment fragment = (MousingFragment) MainActivityTest.shown(activity);

	/**
	 * The theremin's range, then the keyboard's.
	 */
	public int[] ranges() {
		return new int[] {fragment.theremin.lowNote, fragment.theremin.highNote,
				fragment.keyboard.getLowNote(), fragment.keyboard.getHighNote()};
	}

	public void click(int id) {
		fragment.getView().findViewById(id).performClick();
	}

	/**
	 * Sends one event with a finger at each x.
	 */
	public static void touch(View view, int action, float... xs) {
		PointerProperties[] properties = new PointerProperties[xs.length];
		PointerCoords[] coords = new PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new PointerProperties();
			// Pointer ids follow the index, so the second finger is pointer 1, as the zoom test's
			// action index expects.
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 5;
		}
		long now = SystemClock.uptimeMillis();
		// The pointer count is the number of xs, and every finger shares y 5, so spreads are plain
		// x distances.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void theButtonsGrowAndShrinkTheRangeByAWhiteKey() {
		assertArrayEquals(new int[] {48, 72, 48, 72}, ranges());
		click(R.id.left_grow_keyboard);
		// Growing on the left moves from C 48 to the white key below, B 47; growing on the right
		// moves from 72 to D 74, skipping the black 73.
		assertArrayEquals(new int[] {47, 72, 47, 72}, ranges());
		click(R.id.left_shrink_keyboard);
		assertArrayEquals(new int[] {48, 72, 48, 72}, ranges());
		click(R.id.right_grow_keyboard);
		assertArrayEquals(new int[] {48, 74, 48, 74}, ranges());
		click(R.id.right_shrink_keyboard);
		assertArrayEquals(new int[] {48, 72, 48, 72}, ranges());
	}

	@Test
	public void aDragOnTheBarPansTheRange() {
		View bar = fragment.getView().findViewById(R.id.pan_zoom);
		touch(bar, MotionEvent.ACTION_DOWN, 10);
		touch(bar, MotionEvent.ACTION_MOVE, 10 + bar.getWidth() / 10f);
		touch(bar, MotionEvent.ACTION_UP, 10 + bar.getWidth() / 10f);
		// A drag of a tenth of the width moves the range from 48..72 to 45..71.
		assertArrayEquals(new int[] {45, 71, 45, 71}, ranges());
	}

	@Test
	public void twoFingersSpreadOnTheBarZoomTheRange() {
		View bar = fragment.getView().findViewById(R.id.pan_zoom);
		touch(bar, MotionEvent.ACTION_DOWN, 20);
		// The second finger goes down at index 1 with a starting spread of 20; moving to 10 and 50
		// doubles the spread to 40.
		touch(bar, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 40);
		touch(bar, MotionEvent.ACTION_MOVE, 10, 50);
		assertArrayEquals(new int[] {53, 67, 53, 67}, ranges());
	}

	@Test
	public void theRangeIsKeptWhenTheScreenComesBack() {
		click(R.id.left_grow_keyboard);
		activity.navigateTo(R.id.navigation_settings);
		MainActivityTest.shown(activity);
		activity.navigateTo(R.id.navigation_mousing);
		fragment = (MousingFragment) MainActivityTest.shown(activity);
		// The range survives leaving for settings and coming back to a new fragment.
		assertArrayEquals(new int[] {47, 72, 47, 72}, ranges());
	}

	@Test
	public void setNoteRangeSwapsClampsKeepsAnOctaveAndEndsOnWhiteKeys() {
		fragment.setNoteRange(72, 60);
		// The reversed ends are swapped.
		assertArrayEquals(new int[] {60, 72, 60, 72}, ranges());
		fragment.setNoteRange(10, 120);
		// Ends beyond 21..108 are clamped to those bounds.
		assertArrayEquals(new int[] {21, 108, 21, 108}, ranges());
		fragment.setNoteRange(60, 64);
		// A range under an octave is widened to 60..72, and near the top, 104..106 becomes
		// 96..108.
		assertArrayEquals(new int[] {60, 72, 60, 72}, ranges());
		fragment.setNoteRange(104, 106);
		assertArrayEquals(new int[] {96, 108, 96, 108}, ranges());
		fragment.setNoteRange(61, 75);
		// Black ends move outward to white keys: 61 to 60 and 75 to 76.
		assertArrayEquals(new int[] {60, 76, 60, 76}, ranges());
		fragment.setNoteRange(66, 66);
		// A one-note request leaves the range at 60..76.
		assertArrayEquals(new int[] {60, 76, 60, 76}, ranges());
	}
}
