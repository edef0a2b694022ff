/*
 * Sets the range bar to 60 to 84 on click: C4 (60 in NoteRangeDialog's table) and two octaves of
 * 12 above it, the soprano range C4 to C6.
 */
package app.ui;

import android.view.View;

import com.velterix.mousing.NoteRangeSeekBar;

public final class PresetSopranoClickListener implements View.OnClickListener {
    public final NoteRangeSeekBar bar;

    public PresetSopranoClickListener(final NoteRangeSeekBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(final View view) {
        final int MIN_NOTE = 60;
        final int MAX_NOTE = 84;
        bar.setSelectedValues(MIN_NOTE, MAX_NOTE);
    }
}
