// Stand-in for the StartApp ad SDK (not served by any registry): com.startapp.android.publish.StartAppSDK.
// Shows no ads; init does nothing.
package com.startapp.android.publish;

import android.app.Activity;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Activity activity, String appId, boolean enableReturnAds) {
    }
}
