/*
 * Sets the range bar to 55 to 77 on click. In NoteRangeDialog's table 55 is G3, and 77 is twelve
 * above F4 (65), which gives the alto range G3 to F5.
 */
package app.ui;

import android.view.View;

import com.velterix.mousing.NoteRangeSeekBar;

public final class PresetAltoClickListener implements View.OnClickListener {
    public final NoteRangeSeekBar bar;

    public PresetAltoClickListener(final NoteRangeSeekBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(final View view) {
        final int MIN_NOTE = 55;
        final int MAX_NOTE = 77;
        bar.setSelectedValues(MIN_NOTE, MAX_NOTE);
    }
}
