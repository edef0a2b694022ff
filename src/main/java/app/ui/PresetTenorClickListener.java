/*
 * Sets the range bar to 48 to 72 on click, which NoteRangeDialog's table lists as C3 and C5, its
 * tenor range.
 */
package app.ui;

import android.view.View;

import com.velterix.mousing.NoteRangeSeekBar;

public final class PresetTenorClickListener implements View.OnClickListener {
    public final NoteRangeSeekBar bar;

    public PresetTenorClickListener(final NoteRangeSeekBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(final View view) {
        final int MIN_NOTE = 48;
        final int MAX_NOTE = 72;
        bar.setSelectedValues(MIN_NOTE, MAX_NOTE);
    }
}
