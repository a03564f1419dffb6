/*
 * Picks a splash style when an activity built on this class is created, by indexing a fixed list
 * of six themes with Utilities.getRandomInt(themes.length).
 */
package com.raltenix.fmradio.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.raltenix.fmradio.R;

public class BaseSplashThemeActivity extends AppCompatActivity {


    int[] themes = {R.style.SplashTheme, R.style.SplashTheme1, R.style.SplashTheme2, R.style.SplashTheme3, R.style.SplashTheme4, R.style.SplashTheme5};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The returned index must lie between 0 and 5, or the array read below throws.
        int id = Utilities.getRandomInt(themes.length);


        setTheme(themes[id]);

    }


}
