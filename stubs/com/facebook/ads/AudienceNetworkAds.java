// Stand-in for the Audience Network ad SDK, an ad service that no registry serves at the version
// called: there is no ad server here, so nothing is ever loaded.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialized without an ad server");
    }
}
