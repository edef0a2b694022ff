/*
 * The fields are volatile because AudioTheremin's own thread reads them while other threads write
 * them.
 */
package ui;

import music.Pitch;

/**
 * The state of a theremin: where it is touched, and the pitch and loudness that follow. The pitch
 * runs linearly in notes from lowNote at x 0 to highNote at x 1.
 */
public class Theremin {
	public volatile boolean touching;
	public volatile float normalizedX;
	public volatile float normalizedY;
	public volatile int frequency;
	public volatile int percentVolume;
	public volatile int lowNote;
	public volatile int highNote;

	public double getFrequency(float normalizedX) {
		// Example: notes 48 to 72 at x 0.5 give note 60, about 261.63 Hz.
		return Pitch.toFrequency(lowNote + normalizedX * (highNote - lowNote));
	}
}
