/*
 * Creates a streaming 16-bit mono output track at a given rate and byte buffer size, choosing how
 * to construct it by platform level. The caller must check the returned track's state and release
 * it.
 */
package app.ui;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

public final class AudioTrackFactory {

    @SuppressWarnings("deprecation")
    public static AudioTrack createTrack(int sampleRate, int minBufferSize) {
        final AudioTrack track;

        // From Marshmallow on, the builder takes media usage and music content attributes in place
        // of a stream type. Older levels use the deprecated constructor with the music stream,
        // which the method's warning suppression covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(sampleRate)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build())
                    .setBufferSizeInBytes(minBufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
        } else {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                    AudioTrack.MODE_STREAM);
        }

        return track;
    }
}
