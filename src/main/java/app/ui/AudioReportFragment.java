/*
 * Builds a plain-text report of the device's identity and its audio output and input capabilities,
 * and shows it in one text view with a menu item that shares the text. onCreateView inflates the
 * layout and keeps the text view, onActivityCreated runs after it and fills in the text, and
 * onOptionsItemSelected reads the shown text back when sharing. A sample rate is reported only
 * after a track or record has actually been opened at that rate and found initialised.
 */
package app.ui;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velterix.mousing.R;

/**
 * Show a report of the audio characteristics
 * of the device, which the user can share.
 */
public class AudioReportFragment extends Fragment {
    /**
     * Set in onCreateView and read by onActivityCreated and the share action, so both depend on
     * the view having been created first.
     */
    public TextView reportView;

    public AudioReportFragment() {
        // Required empty public constructor
    }

    /**
     * Adds the share item, which appears only because setHasOptionsMenu(true) is called; its
     * clicks arrive in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.audio_report_items, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_report_fragment, container, false);
        this.reportView = (TextView) view.findViewById(R.id.report);
        // enable the options menu
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final String line_separator = System.getProperty("line.separator");
        final StringBuilder builder = new StringBuilder(4096);

        // Each identity field has its own try block, so a failure on one line still lets the later
        // lines and the audio sections be written.
        try {
            builder.append("model="); builder.append(Build.MODEL); builder.append(line_separator);
        } catch (Exception error) {
            final String err_string = error.getMessage();
            error.toString();
        }
        try {
            builder.append("brand="); builder.append(Build.BRAND); builder.append(line_separator);
        } catch (Exception error) {
            final String err_string = error.getMessage();
            error.toString();
        }
        try {
            builder.append("manufacturer="); builder.append(Build.MANUFACTURER); builder.append(line_separator);
        } catch (Exception error) {
            final String err_string = error.getMessage();
            error.toString();
        }
        try {
            builder.append("os release="); builder.append(Build.VERSION.RELEASE); builder.append(" "); builder.append(Build.VERSION.CODENAME); builder.append(line_separator);
        } catch (Exception error) {
            final String err_string = error.getMessage();
            error.toString();
        }
        // The platform's native rate for the music stream; the minimum buffer below is computed at
        // this rate.
        final int nativeSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        builder.append(line_separator).append("Native output sample rate: ").append(nativeSampleRate).append(" samples/sec");
        // 16-bit mono: two bytes per sample
        final int minSize = AudioTrack.getMinBufferSize(nativeSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) / 2;
        builder.append(line_separator).append("Minimum output buffer size: ").append(minSize).append(" samples");
        // Integer arithmetic truncates: 960 samples at 48000 samples/sec gives 960 * 1000 / 48000
        // = 20 ms, and 1000 samples at 44100 gives 22 ms rather than 22.7.
        final int minDurationMillis = minSize * 1000 / nativeSampleRate;
        builder.append(line_separator).append("Minimum output buffer duration: ").append(minDurationMillis).append(" mSec");

        builder.append(line_separator);
        builder.append(line_separator);
        builder.append("Supported output sample rates include:");
        builder.append(line_separator);
        builder.append("rate (samples/sec), buffer size (samples), buffer duration (mSec)");
        // Each candidate rate is tried for 16-bit mono output. Only rates that yield an
        // initialised track are listed, so unsupported ones are simply absent from the table.
        final int[] output_rates = { 8000, 11025, 16000, 22050, 32000, 44100, 48000 };
        for(int i=0; i < output_rates.length; ++i ) {
            final int sampleRate = output_rates[i];
            int min_buffer_size_bytes = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            final int min_buffer_size_samples = min_buffer_size_bytes / 2;
            AudioTrack audioTrack = null;
            try {
                // getMinBufferSize returns a negative error code for unsupported parameters, so a
                // non-positive size skips the rate without creating a track.
                if(min_buffer_size_bytes > 0) {
                    audioTrack = AudioTrackFactory.createTrack(sampleRate, min_buffer_size_bytes);
                    if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        // For example, a 7104-byte minimum at 44100 samples/sec gives 3552 samples
                        // and 1000 * 3552 / 44100 = 80 ms after truncation.
                        final int duration_ms = 1000 * min_buffer_size_samples / sampleRate;
                        builder.append(line_separator).append(sampleRate).append(", ").append(min_buffer_size_samples).append(", ").append(duration_ms);
                    }
                    // Released whether or not it initialised, since the track was opened only to
                    // probe the rate.
                    audioTrack.release();
                }
            } catch (Exception error) {
                final String err_string = error.getMessage();
                error.toString();
            }
        }

        builder.append(line_separator);

        // List all of the supported input sample rates
        StringBuilder inBuilder = new StringBuilder(4096);
        inBuilder.append(line_separator);
        inBuilder.append("Supported input sample rates include:");
        inBuilder.append(line_separator);
        inBuilder.append("rate (samples/sec), buffer size (samples), buffer duration (mSec)");
        boolean inputSupported = false;
        final int[] input_rates = { 8000, 11025, 16000, 22050, 32000, 44100, 48000 };
        for(int i=0; i < input_rates.length; ++i ) {
            final int sampleRate = input_rates[i];
            int min_buffer_size_bytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            final int min_buffer_size_samples = min_buffer_size_bytes / 2;
            AudioRecord audioRecord = null;
            try {
                if (min_buffer_size_bytes > 0) {
                    // Opening a record from the default source is the probe. If none initialises,
                    // for instance when recording is not permitted, inputSupported stays false.
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            min_buffer_size_bytes);
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        final int duration_ms = 1000 * min_buffer_size_samples / sampleRate;
                        inBuilder.append(line_separator).append(sampleRate).append(", ").append(min_buffer_size_samples).append(", ").append(duration_ms);
                        inputSupported = true;
                    }
                    // Released right after the check so the probe does not keep the input open.
                    audioRecord.release();
                }
            } catch (Exception error) {
                final String err_string = error.getMessage();
                error.toString();
            }

        }
        inBuilder.append(line_separator);

        if(inputSupported) {
            builder.append(inBuilder);
        }

        // Replaces the whole text on every call, so a re-created activity rebuilds the report
        // rather than adding to it.
        this.reportView.setText(builder.toString());
    }

    /**
     * Sends the text view's current contents as plain text through a chooser, with a subject made
     * of two string resources joined by a space. Returns true only for the share item, so other
     * items fall through to default handling.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retval = false;
        switch (item.getItemId()) {
            case R.id.report_share:
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                final String extra_subject = requireContext().getString(R.string.audio_report_sent_from) + " " + requireContext().getString(R.string.app_name);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, extra_subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, this.reportView.getText());
                this.startActivity(Intent.createChooser(shareIntent, requireContext().getString(R.string.menu_item_share)));
                retval=true;
                break;

            default:
                break;
        }
        return retval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable the options menu
        setHasOptionsMenu(true);
    }
}
