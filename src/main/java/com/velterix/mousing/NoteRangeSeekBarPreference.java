/*
 * Holds the range as one string, read from storage when the preference is first set up. minValue
 * and maxValue default to notes 21 and 108.
 */
package com.velterix.mousing;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * The note range, persisted as "low high" and edited in NoteRangeDialog.
 */
public class NoteRangeSeekBarPreference extends DialogPreference {
	public int minValue = 21;
	public int maxValue = 108;
	public String rangeValue = "48 72";

	public NoteRangeSeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(Object defaultValue) {
		// Prefers the stored value, then the XML default, then "48 72".
		rangeValue = getPersistedString(defaultValue == null ? rangeValue : (String) defaultValue);
	}

	@Override
	public boolean persistString(String value) {
		// Overridden only to become public, so code outside the preference can store the range and
		// refresh it.
		return super.persistString(value);
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
	}
}
