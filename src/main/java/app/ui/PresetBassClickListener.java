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
        // 40 is E2 and 64 is E4, the bass range listed in NoteRangeDialog.
        final int MIN_NOTE = 40;
        final int MAX_NOTE = 64;
        bar.setSelectedValues(MIN_NOTE, MAX_NOTE);
    }
}
