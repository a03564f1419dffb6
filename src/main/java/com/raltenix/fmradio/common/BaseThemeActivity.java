package com.raltenix.fmradio.common;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's ordinary screens. They take the application theme, AppTheme.
 */
public class BaseThemeActivity extends AppCompatActivity {
}
