package com.raltenix.fmradio.common.fragments;

/**
 * Listener dos botões positivo e negativo de um diálogo.
 */
public interface DialogListener {

    public void onPositiveButtonClick();

    /**
     * Called for the negative button, separately from onPositiveButtonClick.
     */
    public void onNegativeButtonClick();

}
