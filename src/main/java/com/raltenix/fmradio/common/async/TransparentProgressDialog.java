package com.raltenix.fmradio.common.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * A progress dialog whose window has no background, so only the spinner shows.
 */
public class TransparentProgressDialog extends ProgressDialog {

    public TransparentProgressDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
