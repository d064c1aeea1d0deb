// Stand-in for the VPN SDK, which no registry serves: one in-memory session and no tunnel. It
// serves a list of country codes, moves its state IDLE -> CONNECTING_VPN -> CONNECTED on start and
// back to IDLE on stop, and answers every callback on the main thread.
package com.anchorfree.hydrasdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.a.b_2;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.c.j;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.anchorfree.hydrasdk.vpnservice.r;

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
    private static r state = r.IDLE;
    private static String connectedCountry;
    private static long bytesTx;
    private static long bytesRx;
    private static b_2<String> messageCallback;

    private HydraSdk() {
    }

    public static void a(int level) {
        logLevel = level;
    }

    /** Starts a new session, as a fresh process would have: idle, no traffic, the default list. */
    public static void a(Context context, ClientInfo info, NotificationConfig notification, HydraSDKConfig config) {
        clientInfo = info;
        countries = DEFAULT_COUNTRIES;
        state = r.IDLE;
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

    public static void b(final b_2<List<Country>> callback) {
        if (failIfNotStarted(callback)) return;
        final List<Country> list = new ArrayList<>();
        for (String code : countries) list.add(new Country(code));
        main.post(() -> callback.a(list));
    }

    public static void c(final b_2<r> callback) {
        main.post(() -> callback.a(state));
    }

    public static void startVpn(final String country, final b_2<Void> callback) {
        if (failIfNotStarted(callback)) return;
        if (state != r.IDLE) {
            main.post(() -> callback.a(new j("VPN is already " + state)));
            return;
        }
        if (!countries.contains(country.toLowerCase())) {
            main.post(() -> callback.a(new j("Unknown country: " + country)));
            return;
        }
        state = r.CONNECTING_VPN;
        main.postDelayed(() -> {
            if (state != r.CONNECTING_VPN) return;
            state = r.CONNECTED;
            connectedCountry = country;
            if (messageCallback != null) messageCallback.a("Connected to " + country);
            callback.a((Void) null);
        }, CONNECT_MILLIS);
    }

    public static void stopVpn(final b_2<Void> callback) {
        state = r.IDLE;
        connectedCountry = null;
        main.post(() -> callback.a((Void) null));
    }

    public static void setMessageCallback(b_2<String> callback) {
        messageCallback = callback;
    }

    private static boolean failIfNotStarted(final b_2<?> callback) {
        if (clientInfo != null) return false;
        main.post(() -> callback.a(new j("HydraSdk is not initialized")));
        return true;
    }
}
