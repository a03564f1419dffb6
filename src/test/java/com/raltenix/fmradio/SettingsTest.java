/*
 * Tests the language ListPreference in SettingsActivity: choosing Portuguese brings up a
 * confirmation dialog, and one test presses yes while the other presses no. choosePortuguese calls
 * the change listener directly and then sets the value, which follows the order a real pick takes.
 * It runs the looper after each step so the dialog is showing before its button is clicked and the
 * click's effects have run before the asserts.
 */
package com.raltenix.fmradio;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity settings;
    private ListPreference language;
    private String key;

    private void choosePortuguese(int button) {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        key = settings.getString(R.string.key_language);
        language = (ListPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference(key);
        // The listener must return true, or the preference would refuse the new value.
        assertTrue(language.getOnPreferenceChangeListener().onPreferenceChange(language, "pt"));
        language.setValue("pt");
        TestSupport.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void yesRestartsAtTheSplashInTheNewLanguage() {
        choosePortuguese(AlertDialog.BUTTON_POSITIVE);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must match exactly: the splash starts a new task and clears the old one, so no
        // screen in the old language stays behind.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertTrue(settings.isFinishing());
        assertEquals("pt", Utilities.getSaveData(settings, key));
        // The configuration locale is checked as well as the saved value, so the switch must take
        // effect at once and not only be stored.
        assertEquals("pt", settings.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void noRestoresTheOldLanguage() {
        choosePortuguese(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(settings).getNextStartedActivity());
        // After No, both the preference store and the value read through Utilities must be back to
        // en. The summary below proves the shown text was rolled back too.
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(settings).getString(key, null));
        assertEquals("en", Utilities.getSaveData(settings, key));
        assertEquals("English", language.getSummary());
    }
}
