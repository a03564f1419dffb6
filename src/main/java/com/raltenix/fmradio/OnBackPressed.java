/*
 * Lets fragments receive back presses that MainActivity passes on.
 */
package com.raltenix.fmradio;

public interface OnBackPressed {
    public void onBackPressed();
}
