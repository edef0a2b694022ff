package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.velterix.mousing.R;

public class SettingsFragment extends androidx.preference.f_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Reads one boolean from the private preferences file named by j_2.a(context). It needs only a
     * context, not this fragment.
     */
    public static boolean readBooleanPreference(final Context context, final String prefKey, final boolean defaultValue) {
        final SharedPreferences prefs = context.getSharedPreferences(
                androidx.preference.j_2.a(context),
                Context.MODE_PRIVATE  );

        final boolean retval = prefs.getBoolean(prefKey, defaultValue);
        return retval;
    }

    @Override
    public void w(final Bundle savedInstanceState) {
        super.w(savedInstanceState);
        final androidx.preference.j_2 preferenceManager = W;
        // Inflation needs the manager that super.w creates, so this must run after it.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        final Context context=U();

        int groupResId = R.xml.settings;
        PreferenceScreen targetGroup = W.g;

        Object result = null;
        // This flag is raised for inflation and cleared only after the pending editor is applied.
        preferenceManager.e = true;
        androidx.preference.i_2 inflater = new androidx.preference.i_2(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(groupResId);
        try {
            // The parser is closed even if inflation throws.
            result = inflater.c(parser, targetGroup);
        } finally {
            parser.close();
        }
        ((PreferenceScreen)result).q(preferenceManager);      // request|push hierarchy to the preference manager
        SharedPreferences.Editor editor = preferenceManager.d;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.e = false;

        PreferenceScreen lastGroup=preferenceManager.g;
        // Only a different screen replaces the current one. The previous screen gets t() before it
        // is swapped out.
        if (result != lastGroup) {
            if (lastGroup != null) {
                lastGroup.t();
            }
            preferenceManager.g = (PreferenceScreen) result;

            // the screen changed: flag it and post a bind message if the fragment is ready
            Y = true;
            if (Z) {
                final Handler handler = this.b0;
                // At most one message 1 is queued at a time, so repeated calls lead to a single
                // bind.
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
    }

    @Override
    public void F() {
        this.F = true;
        final androidx.preference.j_2 prefMgr = W.g.c;
        final SharedPreferences sharedPreferences = prefMgr != null ? prefMgr.c() : null;
        // Paired with the unregister in E. Both need the screen to have a preference manager.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void E() {
        this.F = true;
        final androidx.preference.j_2 prefMgr = W.g.c;
        final SharedPreferences sharedPreferences = prefMgr != null ? prefMgr.c() : null;
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        final Preference preference = d(key);

        // Newer platforms report a cleared file with a null key. No label is updated then.
        if(null == key)
            return;

        if(null != preference && preference instanceof ListPreference)
        {
            final ListPreference listPref = (ListPreference) preference;
            final CharSequence label = listPref.i();
            if(null != label)
            {
                final CharSequence value = listPref.E();
                if(null != value)
                {
                    final String stringValue = value.toString();
                    if(null != stringValue)
                    {
                        final String stringLabel = label.toString();
                        // The text before the first colon is kept and the current value appended,
                        // so "Title: old" becomes "Title: new". Labels without a colon are left
                        // unchanged.
                        final int pos = stringLabel.indexOf(":");
                        if(pos >= 0)
                        {
                            final String finalLabel = stringLabel.substring(0, pos) + ": " + stringValue;
                            listPref.F(finalLabel);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void a0() {
        // intentionally empty
    }
}
