/*
 * Asks to confirm a language change and reports the answer through a DialogListener. newInstance
 * stores the listener in a field, and onCreateDialog builds an AlertDialog whose two buttons
 * forward to it.
 */
package com.raltenix.fmradio.changeLanguage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.raltenix.fmradio.R;
import com.raltenix.fmradio.common.fragments.DialogListener;

/**
 * Asks to confirm a language change. A framework DialogFragment, because SettingsFragment shows it
 * through the framework FragmentManager. It cannot be cancelled, so one of its buttons always
 * tells the listener the answer.
 */
public class LanguageDialogFragment extends DialogFragment {

    /**
     * Assigned only by newInstance, so create the fragment through it rather than the constructor.
     */
    private DialogListener listener;

    public static LanguageDialogFragment newInstance(DialogListener listener) {
        LanguageDialogFragment fragment = new LanguageDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment, which applies it to the dialog, so back presses and outside taps do
        // not dismiss it.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.language_title)
                .setMessage(R.string.language_change_message)
                .setPositiveButton(R.string.language_change_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after a button click, so the listener needs
                        // no dismiss call.
                        listener.onPositiveButtonClick();
                    }
                })
                .setNegativeButton(R.string.language_change_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeButtonClick();
                    }
                })
                .create();
    }
}
