/*
 * Shows a three-button rating dialog. "Rate now" opens the store page through an ACTION_VIEW
 * intent built from the package name. "Later" only dismisses, so nothing stops the caller from
 * asking again. "No, thanks" writes the flag with commit, which saves it at once on this thread.
 */
package com.raltenix.fmradio.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.raltenix.fmradio.R;

/**
 * Asks the user to rate the app. Each button closes the dialog; "No, thanks" also saves
 * "dontshowagain" in the editor it is given.
 */
public class AppRater {

    /**
     * Appended to the store's details query to name this app's page.
     */
    private final static String APP_PNAME = "com.raltenix.fmradio";

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true);
                        // commit writes synchronously, so the flag is on disk before the dialog
                        // closes; its boolean result is not checked.
                        editor.commit();
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
