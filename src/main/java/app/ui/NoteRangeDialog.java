/*
 * Runs the note range preference dialog. It binds a two-thumb seek bar to the preference's bounds
 * and saved range, shows the chosen range as note names, and writes the range back only when the
 * dialog is confirmed. The range is carried in the preference's rangeValue as a string of two
 * space-separated note numbers, such as "48 72". updateRangeText writes that string, and
 * onDialogClosed either saves it or restores it from the stored preferences. Four preset buttons
 * set fixed ranges on the same bar.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;

import com.velterix.mousing.NoteRangeSeekBar;
import com.velterix.mousing.NoteRangeSeekBarPreference;
import com.velterix.mousing.R;

import music.NoteFormat;

public class NoteRangeDialog  extends androidx.preference.PreferenceDialogFragmentCompat implements DialogPreference.TargetFragment {

    /**
     * Null until onBindDialogView runs, and updateRangeText checks for that before writing to it.
     */
    public TextView currentValueView;
    public NoteRangeSeekBarPreference preference;

    @Override
    public View onCreateDialogView(Context context) {

        // Keeps this fragment object, and so its fields, across a configuration change.
        final View scrollView = View.inflate(context, R.layout.dialog_note_range_slider, null);
        // retain this fragment instance
        setRetainInstance(true);
        return scrollView;
    }

    public void updateRangeText(final Number minValue, final Number maxValue) {
        // The pair is written as text and then parsed back, so for 48 and 72 the field becomes "48
        // 72" and the label shows the names NoteFormat gives those two numbers joined by " to ".
        // Integer values are expected, since parseInt rejects text such as "48.0".
        preference.rangeValue = minValue + " " + maxValue;
        final String savedRange = preference.rangeValue;
        final String[] strings = savedRange.split(" ");
        final int min = Integer.parseInt(strings[0]);
        final int max = Integer.parseInt(strings[1]);
        final String newText = NoteFormat.noteName(min)+" to "+ NoteFormat.noteName(max);

        final TextView currValue = currentValueView;
        if(null!=currValue)
            currValue.setText(newText);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Only a positive result passes rangeValue on. A cancel puts the stored range back in the
        // preference's field.
        if (positiveResult) {
            final NoteRangeSeekBarPreference pref = this.preference;
            pref.persistString(pref.rangeValue);
            pref.notifyChanged();
        } else {
            // "48 72" is the fallback when nothing is stored under the key.
            preference.rangeValue = preference.getSharedPreferences().getString(preference.getKey(), "48 72");
        }
    }

    @Override
    public void onBindDialogView(final View view) {
        super.onBindDialogView(view);

        // This must be set before any seek bar callback or dialog close, since both
        // updateRangeText and onDialogClosed use it.
        this.preference = (NoteRangeSeekBarPreference) getPreference();

        TextView min_val = (TextView)view.findViewById(R.id.min_value);
        min_val.setText(NoteFormat.noteName(preference.minValue));
        TextView max_val = (TextView)view.findViewById(R.id.max_value);
        max_val.setText(NoteFormat.noteName(preference.maxValue));
        currentValueView = (TextView)view.findViewById(R.id.current_value);

        final NoteRangeSeekBar rangeSeekBar = (NoteRangeSeekBar) view.findViewById(R.id.range_seek_bar);
        rangeSeekBar.setNotifyWhileDragging(true);
        // we want updateRangeText notifyWhileDragging
        rangeSeekBar.setRangeValues(this.preference.minValue, this.preference.maxValue);

        // Selects the saved range inside the bounds set just above; the saved string must hold two
        // integers separated by one space.
        final String savedRange = this.preference.rangeValue;
        final String[] strings = savedRange.split(" ");
        final int min = Integer.parseInt(strings[0]);
        final int max = Integer.parseInt(strings[1]);
        rangeSeekBar.setSelectedMinValue(min);
        rangeSeekBar.setSelectedMaxValue(max);
        // From here on the bar reports its changes back to this fragment.
        rangeSeekBar.setOnRangeSeekBarChangeListener(this);

        // Each preset listener holds the same bar and overwrites both selected values at once.
        Button newButton = (Button) view.findViewById(R.id.preset_bass);
        View.OnClickListener presetListener = new PresetBassClickListener(rangeSeekBar);
        newButton.setOnClickListener(presetListener);
        newButton = (Button) view.findViewById(R.id.preset_tenor);
        presetListener = new PresetTenorClickListener(rangeSeekBar);
        newButton.setOnClickListener(presetListener);
        newButton = (Button) view.findViewById(R.id.preset_alto);
        presetListener = new PresetAltoClickListener(rangeSeekBar);
        newButton.setOnClickListener(presetListener);
        newButton = (Button) view.findViewById(R.id.preset_soprano);
        presetListener = new PresetSopranoClickListener(rangeSeekBar);
        newButton.setOnClickListener(presetListener);

        // alternate range values
        /*
        C2 	36 	65.406
        G2 	43 	97.999
        E2 	40 	82.407
        E3 	52 	164.81
        A2 	45 	110
        B2 	47 	123.47
        C3 	48 	130.81
        D3 	50 	146.83
        E4 	64 	329.63
        F4 	65 	349.23
        G3 	55 	196
        G4 	67 	392
        C5 	72 	523.25
        A4 	69 	440
        C4 	60 	261.63
        A3 	57 	220
        B3 	59 	246.94

        Bass:   E2 to E4
        Tenor:  C3 to C5
        Alto:   G3 to F5
        Soprano C4 to C6

         */

    }

    /**
     * Returns this dialog's preference whatever key is asked for.
     */
    @Override
    public Preference findPreference(final CharSequence s) {
        return this.getPreference();
    }

}
