/*
 * Holds two process-wide flags that other screens read and write, plus a check for a usable
 * network.
 */
package com.ixsafen.vpn.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Set after a premium purchase; the buy button then opens the subscription page, and every
     * region may be chosen.
     */
    public static boolean connected = false;

    /**
     * Interstitial ads are created, loaded and shown only while this is false.
     */
    public static boolean adsDisabled = false;

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; in that case, or with no active network, the result is
        // false instead of a crash.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
