package com.raltenix.fmradio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base of the activity_splash bindings: ActivitySplashBindingImpl for layout/ and
 * ActivitySplashBindingSw600dpImpl for layout-sw600dp/. The layout declares no variables.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {

    protected ActivitySplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
