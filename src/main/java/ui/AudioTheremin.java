/*
 * Reads the touch fields it shares through Theremin once per buffer, so pitch and loudness change
 * only at buffer boundaries, and writes the frequency and percentVolume it used back into those
 * fields.
 */
package ui;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.ui.AudioTrackFactory;
import app.ui.WaveformTables;

/**
 * A theremin that sounds. Its own thread steps through one waveform cycle at the touched pitch and
 * loudness and writes the samples to a 16-bit mono track; while nothing touches, it writes nothing.
 * audioTrack stays null when no track can be made.
 */
public class AudioTheremin extends Theremin implements Runnable {
	public AudioTrack audioTrack;
	public final int sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
	public final int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
			AudioFormat.ENCODING_PCM_16BIT);
	public final int[] samples = new WaveformTables().samples16;

	public AudioTheremin() {
		try {
			AudioTrack track = AudioTrackFactory.createTrack(sampleRate, minBufferSize);
			// A track that fails to initialize is released, not kept; any exception leaves
			// audioTrack null, and then no thread starts.
			if (track.getState() == AudioTrack.STATE_INITIALIZED) {
				track.play();
				audioTrack = track;
			} else {
				track.release();
			}
		} catch (Exception e) {
			e.getMessage();
		}

		if (audioTrack != null) {
			Thread thread = new Thread(this, "AudioTheremin");
			// The daemon thread does not keep the JVM alive, and the loop has no exit except an
			// interrupt during the idle sleep.
			thread.setDaemon(true);
			thread.start();
		}
	}

	@Override
	public void run() {
		final ByteBuffer buffer = ByteBuffer.allocateDirect(minBufferSize).order(ByteOrder.LITTLE_ENDIAN);
		double phase = 0;
		while (true) {
			if (!touching) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
				continue;
			}
			double hz = getFrequency(normalizedX);
			frequency = (int) hz;
			// The top of the screen is full volume and the bottom silence.
			percentVolume = Math.max(0, Math.min(100, Math.round((1.0f - normalizedY) * 100)));

			// The phase steps through the table's cycle hz times a second.
			double step = hz * WaveformTables.WAVEFORM_SAMPLES / sampleRate;
			buffer.clear();
			while (buffer.hasRemaining()) {
				// Each short fills 2 of the minBufferSize bytes. The phase is truncated to a table
				// index and the entry is scaled by the volume in integers, so a volume of 50
				// halves it.
				buffer.putShort((short) (samples[(int) phase] * percentVolume / 100));
				// The phase carries over between buffers, so the wave continues without a jump; at
				// 48000 Hz, a 480 Hz tone completes a cycle every 100 samples, whatever the table
				// size.
				phase = (phase + step) % WaveformTables.WAVEFORM_SAMPLES;
			}
			buffer.flip();
			// The blocking write paces the loop to the playback rate.
			audioTrack.write(buffer, buffer.remaining(), AudioTrack.WRITE_BLOCKING);
		}
	}
}
