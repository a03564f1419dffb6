package com.raltenix.fmradio.common.fragments;

/**
 * Listener for the yes button is clicked in dialog fragment
 */
public interface DialogClickListener {

    /**
     * Reports only the positive button; there is no negative-button callback.
     */
    public void onPositiveButtonClick();

}
