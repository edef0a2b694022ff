/*
 * Overrides only the native output rate. AudioTheremin reads that rate in its field initializers,
 * so its buffer size and phase steps are computed at 48000.
 */
package com.velterix.mousing;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the device's audio output, which Robolectric does not give a native sample rate: it
 * runs at 48000 samples a second, as most devices' does. robolectric.properties installs it.
 */
@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {
	@Implementation
	protected static int getNativeOutputSampleRate(int streamType) {
		return 48000;
	}
}
