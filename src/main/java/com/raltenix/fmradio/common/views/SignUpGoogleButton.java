/*
 * Declares an empty class with no fields or behaviour.
 */
package com.raltenix.fmradio.common.views;

public class SignUpGoogleButton {
}
