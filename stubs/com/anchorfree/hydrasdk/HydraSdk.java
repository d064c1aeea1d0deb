// Stand-in for the VPN SDK, which no registry serves: one in-memory session and no tunnel. It
// serves a list of country codes, moves its state IDLE -> CONNECTING_VPN -> CONNECTED on start and
// back to IDLE on stop, and answers every callback on the main thread.
package com.anchorfree.hydrasdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.anchorfree.hydrasdk.vpnservice.VpnState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HydraSdk {
    /** How long the stand-in stays in CONNECTING_VPN before it reports CONNECTED. */
    public static final long CONNECT_MILLIS = 1000;
    private static final List<String> DEFAULT_COUNTRIES =
            Arrays.asList("fr", "nl", "jp", "us", "de", "uk", "ca", "sg");
    private static final Handler main = new Handler(Looper.getMainLooper());

    private static int logLevel;
    private static ClientInfo clientInfo;
    private static List<String> countries = DEFAULT_COUNTRIES;
    private static VpnState state = VpnState.IDLE;
    private static String connectedCountry;
    private static long bytesTx;
    private static long bytesRx;
    private static Callback<String> messageCallback;

    private HydraSdk() {
    }

    public static void setLogLevel(int level) {
        // The level is only stored and changes no output here, whereas the SDK's setLogLevel sets
        // how much the SDK logs.
        logLevel = level;
    }

    /** Starts a new session, as a fresh process would have: idle, no traffic, the default list. */
    public static void init(Context context, ClientInfo info, NotificationConfig notification, HydraSDKConfig config) {
        // Context, notification and config are ignored, so no notification is set up as the SDK
        // would do; the stored client info only marks that init ran.
        clientInfo = info;
        countries = DEFAULT_COUNTRIES;
        state = VpnState.IDLE;
        connectedCountry = null;
        bytesTx = 0;
        bytesRx = 0;
        messageCallback = null;
    }

    /** Replaces the country codes that the session serves. */
    public static void setCountries(String... codes) {
        countries = Arrays.asList(codes);
    }

    /** Sets the session's byte counters; no tunnel carries traffic here. */
    public static void setTraffic(long tx, long rx) {
        bytesTx = tx;
        bytesRx = rx;
    }

    public static long getBytesTx() {
        return bytesTx;
    }

    public static long getBytesRx() {
        return bytesRx;
    }

    public static String getConnectedCountry() {
        return connectedCountry;
    }

    public static void countries(final Callback<List<Country>> callback) {
        if (failIfNotStarted(callback)) return;
        final List<Country> list = new ArrayList<>();
        for (String code : countries) list.add(new Country(code));
        main.post(() -> callback.success(list));
    }

    public static void getVpnState(final Callback<VpnState> callback) {
        main.post(() -> callback.success(state));
    }

    public static void startVpn(final String country, final Callback<Void> callback) {
        if (failIfNotStarted(callback)) return;
        if (state != VpnState.IDLE) {
            main.post(() -> callback.failure(new HydraSdkException("VPN is already " + state)));
            return;
        }
        if (!countries.contains(country.toLowerCase())) {
            main.post(() -> callback.failure(new HydraSdkException("Unknown country: " + country)));
            return;
        }
        state = VpnState.CONNECTING_VPN;
        main.postDelayed(() -> {
            if (state != VpnState.CONNECTING_VPN) return;
            state = VpnState.CONNECTED;
            connectedCountry = country;
            if (messageCallback != null) messageCallback.success("Connected to " + country);
            callback.success(null);
        }, CONNECT_MILLIS);
    }

    public static void stopVpn(final Callback<Void> callback) {
        state = VpnState.IDLE;
        connectedCountry = null;
        main.post(() -> callback.success(null));
    }

    public static void setMessageCallback(Callback<String> callback) {
        messageCallback = callback;
    }

    private static boolean failIfNotStarted(final Callback<?> callback) {
        if (clientInfo != null) return false;
        main.post(() -> callback.failure(new HydraSdkException("HydraSdk is not initialized")));
        return true;
    }
}
