/*
 * Shows the preferences from pref_settings and watches the language list preference. onCreate
 * loads the XML, resolves the language key and binds the change listener. It calls the listener
 * once with the stored value to fill the summary, then remembers that stored value (default "en")
 * as the last language. When the user picks a different language, the listener saves it and opens
 * a confirm dialog. Confirming applies the language and restarts from SplashActivity with a
 * cleared task; cancelling writes the remembered language back.
 */
package com.raltenix.fmradio.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.raltenix.fmradio.R;
import com.raltenix.fmradio.SplashActivity;
import com.raltenix.fmradio.changeLanguage.LanguageDialogFragment;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.common.fragments.DialogListener;

/**
 * This fragment shows general preferences only.
 */
public class SettingsFragment extends PreferenceFragment {


    private SharedPreferences sharedPref;
    /**
     * Loaded from a string resource in onCreate; the listener compares preference keys against it
     * case-insensitively.
     */
    private String KEY_LANGUAGE;
    /**
     * Set only in onCreate, so a cancelled dialog restores the language that was stored when the
     * fragment was created.
     */
    private String mLastLanguageSelected;
    private String languageFrom;
    LanguageDialogFragment fragment;

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
              if (listPreference.getKey().equalsIgnoreCase(KEY_LANGUAGE)) {

                preference.setSummary(listPreference.getEntries()[listPreference
                        .findIndexOfValue(stringValue)]);

                languageFrom =Utilities.getSaveData(getActivity(), KEY_LANGUAGE);
                    // The new value is saved before the user answers the dialog, so
                    // onNegativeButtonClick has to write the previous language back.
                    Utilities.saveData(getActivity(), preference.getKey(), stringValue);
                    if (!listPreference.getValue().equalsIgnoreCase(stringValue)) {
                        fragment = LanguageDialogFragment.newInstance(new DialogListener() {
                            @Override
                            public void onPositiveButtonClick() {

                                Utilities.changeLanguage(getActivity(), Utilities.getSaveData(getActivity(), KEY_LANGUAGE));

                                Intent i = new Intent(getActivity(), SplashActivity.class);
                                // CLEAR_TASK combined with NEW_TASK drops every activity in the
                                // task, so the app restarts from the splash screen under the new
                                // language.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                              Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                getActivity().finish();

                            }

                            @Override
                            public void onNegativeButtonClick() {

                                // Restores the previous language in both the default preferences
                                // and the Utilities store, then resets the list's value and
                                // summary to match.
                                sharedPref.edit().putString(KEY_LANGUAGE, mLastLanguageSelected).apply();
                                Utilities.saveData(getActivity(), KEY_LANGUAGE, mLastLanguageSelected);
                                listPreference.setValue(mLastLanguageSelected);
                                preference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue(mLastLanguageSelected)]);

                            }

                        });
                        fragment.show(getFragmentManager(), "LanguageDialogFragment");

                    }



                }
           }
                // Returning true lets the preference persist the chosen value, even while the
                // dialog is still open.
                return true;

        }


    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_settings);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        KEY_LANGUAGE = getString(R.string.key_language);
        bindPreferenceSummaryToValue(findPreference(KEY_LANGUAGE));
        // Read after bindPreferenceSummaryToValue, so it holds the stored value as it stands once
        // the initial listener call has run.
        mLastLanguageSelected = sharedPref.getString(KEY_LANGUAGE, "en");

    }

    /**
     * Attaches the shared listener. For the language list it also invokes the listener with the
     * stored value ("en" if none), so the summary shows the current entry at startup.
     */
    private void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        if (preference instanceof ListPreference && preference.getKey().equalsIgnoreCase(KEY_LANGUAGE)) {
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                    PreferenceManager
                            .getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), "en"));


        }
    }
}
