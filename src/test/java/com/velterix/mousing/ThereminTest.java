/*
 * Robolectric tests of the theremin screen. A touch on ThereminView must sound the pitch under the
 * finger through an AudioTrack, whose written bytes ShadowAudioTrack hands to a listener. The
 * touch must also update the drawn read-out and the lit key, and lifting the finger must stop all
 * three. The audio arrives on another thread, so the byte buffer is locked on each use and waitFor
 * polls for results.
 */
package com.velterix.mousing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThereminTest {
	/**
	 * This is read before any test lowers the size. ShadowAudioTrack holds the setting statically,
	 * so the After method puts this value back for later tests.
	 */
	public final int minBufferSize = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_MONO,
			AudioFormat.ENCODING_PCM_16BIT);

	@After
	public void restoreTheMinimumBuffer() {
		ShadowAudioTrack.setMinBufferSize(minBufferSize);
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Draws a frame of the view, as the system does, and returns the read-out that it shows.
	 */
	public static String frame(ThereminView view) {
		Canvas canvas = new Canvas();
		view.draw(canvas);
		// Only the first text drawn is returned, so the read-out must be drawn before any other
		// text.
		return shadowOf(canvas).getDrawnTextEvent(0).text;
	}

	/**
	 * Polls every 5 ms for at most 5 seconds and returns quietly on timeout, leaving the failure
	 * to the assertion that follows.
	 */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
		}
	}

	@Test
	public void aDragSoundsTheNoteUnderTheFingerAndLightsItsKey() throws Exception {
		final ByteArrayOutputStream written = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			synchronized (written) {
				written.write(data, 0, data.length);
			}
		});
		MainActivity activity = MainActivityTest.start();
		MousingFragment fragment = (MousingFragment) MainActivityTest.shown(activity);
		ThereminView view = fragment.thereminView;

		// Half the width of the default range 48..72 is C4, sounded from the moment the finger lands.
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 4f);
		waitFor(() -> fragment.theremin.frequency == 261);
		assertEquals(261, fragment.theremin.frequency);
		// A touch a quarter of the way down gives 75, which is 100 × (1 − 1/4).
		assertEquals(75, fragment.theremin.percentVolume);

		synchronized (written) {
			// Drops the sound written before the pitch settled, so the count below sees only C4.
			written.reset();
		}
		// This is 4800 samples of two bytes each, a tenth of a second at 48000 samples a second.
		waitFor(() -> written.size() >= 2 * 4800);
		ByteBuffer samples;
		synchronized (written) {
			samples = ByteBuffer.wrap(written.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		}
		// A tenth of a second at 48000 samples a second holds about 26 cycles of 261.6 Hz.
		int rises = 0;
		short last = samples.getShort();
		for (int i = 1; i < 4800; i++) {
			short sample = samples.getShort();
			// A rise from negative to zero or above marks the start of one cycle. 0.1 s × 261.6 Hz
			// ≈ 26.2 cycles, hence 26 with a tolerance of one.
			if (last < 0 && sample >= 0) {
				rises++;
			}
			last = sample;
		}
		assertEquals(26, rises, 1);

		assertTrue(frame(view).contains(" 261Hz "));
		assertTrue(frame(view).contains(" C4 "));
		assertEquals(1, fragment.keyboard.keyState(60).pressCount);
		assertEquals(60, fragment.keyboard.highlightedKey);

		// Further right, a higher key lights and C4 goes dark.
		touch(view, MotionEvent.ACTION_MOVE, view.getWidth() * 0.75f, view.getHeight() / 4f);
		frame(view);
		assertEquals(0, fragment.keyboard.keyState(60).pressCount);
		assertEquals(1, fragment.keyboard.keyState(66).pressCount);

		touch(view, MotionEvent.ACTION_UP, view.getWidth() * 0.75f, view.getHeight() / 4f);
		assertEquals("", frame(view));
		assertEquals(0, fragment.keyboard.keyState(66).pressCount);
		// The first pause lets writes already under way finish. Silence then means no bytes at all
		// in the next 50 ms.
		Thread.sleep(50);
		synchronized (written) {
			written.reset();
		}
		Thread.sleep(50);
		assertEquals(0, written.size());
	}

	@Test
	public void aTrackThatCannotBeMadeIsSaid() {
		// -2 is the value of AudioTrack.ERROR_BAD_VALUE. With it, the fragment's track is left
		// null.
		ShadowAudioTrack.setMinBufferSize(-2);
		MousingFragment fragment = (MousingFragment) MainActivityTest.shown(MainActivityTest.start());
		assertNull(fragment.theremin.audioTrack);
		assertEquals(fragment.getString(R.string.theremin_create_error), ShadowToast.getTextOfLatestToast());
	}
}
