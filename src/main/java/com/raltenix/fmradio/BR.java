/*
 * Holds three fixed integer constants, numbered 0 to 2.
 */
package com.raltenix.fmradio;

public class BR {
    public static final int _all = 0;
    public static final int player = 1;
    public static final int view = 2;
}
