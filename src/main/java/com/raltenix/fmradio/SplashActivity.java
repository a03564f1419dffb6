package com.raltenix.fmradio;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;

import com.raltenix.fmradio.common.BaseSplashThemeActivity;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.databinding.ActivitySplashBinding;

/**
 * The launcher. It applies the saved language, shows the splash in one of the splash themes, then
 * hands over to MainActivity and finishes.
 */
public class SplashActivity extends BaseSplashThemeActivity {

    private static final int SPLASH_TIME_OUT = 1500;
    ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before any view is inflated, so the whole app comes up in the saved language.
        Utilities.changeLanguage(this, Utilities.getSaveData(this, getString(R.string.key_language)));
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
