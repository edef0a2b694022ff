package app.ui;

import android.view.View;

import com.velterix.mousing.NoteRangeSeekBar;

public final class PresetBassClickListener implements View.OnClickListener {
    public final NoteRangeSeekBar bar;

    public PresetBassClickListener(final NoteRangeSeekBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(final View view) {
        // These are note numbers, not frequencies: 40 is E2 and 64 is E4, the bass range listed in
        // NoteRangeDialog.
        final int MIN_FREQUENCY = 40;
        final int MAX_FREQUENCY = 64;
        bar.setSelectedValues(MIN_FREQUENCY, MAX_FREQUENCY);
    }
}
