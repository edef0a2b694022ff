/*
 * Loads the settings screen from an XML resource and, while resumed, listens for preference
 * changes so it can rewrite list preference titles to show the chosen entry. A static helper reads
 * a boolean from the same default preferences file without needing the fragment.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.velterix.mousing.R;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Reads one boolean from the private preferences file named by getDefaultSharedPreferencesName(context). It needs only a
     * context, not this fragment.
     */
    public static boolean readBooleanPreference(final Context context, final String prefKey, final boolean defaultValue) {
        final SharedPreferences prefs = context.getSharedPreferences(
                android.preference.PreferenceManager.getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE  );

        final boolean retval = prefs.getBoolean(prefKey, defaultValue);
        return retval;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation needs the manager that super.onCreate creates, so this must run after it.
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen exists by this point because onCreate loaded it.
        final androidx.preference.PreferenceManager prefMgr = getPreferenceScreen().getPreferenceManager();
        final SharedPreferences sharedPreferences = prefMgr != null ? prefMgr.getSharedPreferences() : null;
        // Paired with the unregister in onPause. Both need the screen to have a preference manager.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        final androidx.preference.PreferenceManager prefMgr = getPreferenceScreen().getPreferenceManager();
        final SharedPreferences sharedPreferences = prefMgr != null ? prefMgr.getSharedPreferences() : null;
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Titles are rewritten only for changes made while the fragment is resumed, not when the
     * screen is first shown.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // A change event with no key has nothing to match, so it is ignored.
        if(null == key)
            return;

        final Preference preference = findPreference(key);

        // Only list preferences are handled; other kinds keep their titles.
        if(null != preference && preference instanceof ListPreference)
        {
            final ListPreference listPref = (ListPreference) preference;
            final CharSequence label = listPref.getTitle();
            if(null != label)
            {
                // getEntry gives the displayed label for the new value, not the stored value.
                final CharSequence value = listPref.getEntry();
                if(null != value)
                {
                    final String stringValue = value.toString();
                    if(null != stringValue)
                    {
                        final String stringLabel = label.toString();
                        // The title text before the first colon is kept and the new entry label
                        // replaces the rest, so a title "Mode: Easy" with entry "Hard" becomes
                        // "Mode: Hard". A title with no colon is left as it is.
                        final int pos = stringLabel.indexOf(":");
                        if(pos >= 0)
                        {
                            final String finalLabel = stringLabel.substring(0, pos) + ": " + stringValue;
                            listPref.setTitle(finalLabel);
                        }
                    }
                }
            }
        }
    }

    /**
     * The preferences are already added in onCreate, so nothing is loaded here.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // intentionally empty
    }
}
