package com.ixsafen.vpn.activity;

import android.os.Bundle;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.a.b_2;
import com.anchorfree.hydrasdk.c.j;
import com.anchorfree.hydrasdk.vpnservice.r;
import com.ixsafen.vpn.format.ByteFormatter;

/**
 * The main screen: joins UIActivity to the VPN SDK.
 */
public class MainActivity extends UIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVpn();
    }

    /**
     * The chosen region becomes "last_country", which the country card and the next connect read.
     */
    @Override
    protected void initVpn() {
        setServerSelectListener(new ByteFormatter.StringCallback() {
            @Override
            public void onResult(String value) {
                appPrefs.edit().putString("last_country", value).apply();
            }
        });
        fetchVpnState();
    }

    @Override
    protected void checkConnectionState(final b_2<Boolean> callback) {
        HydraSdk.c(new b_2<r>() {
            @Override
            public void a(r state) {
                callback.a(state == r.CONNECTED);
            }

            @Override
            public void a(j hydraSdkException) {
                callback.a(hydraSdkException);
            }
        });
    }

    @Override
    protected void resetUi() {
        updateTrafficStats(0, 0);
        HydraSdk.startVpn(appPrefs.getString("last_country", "fr"), new b_2<Void>() {
            @Override
            public void a(Void result) {
                startStatusPolling();
            }

            @Override
            public void a(j hydraSdkException) {
                showToast(hydraSdkException.getMessage());
            }
        });
    }

    @Override
    protected void disconnect() {
        HydraSdk.stopVpn(new b_2<Void>() {
            @Override
            public void a(Void result) {
                stopStatusPolling();
            }

            @Override
            public void a(j hydraSdkException) {
                showToast(hydraSdkException.getMessage());
            }
        });
    }

    @Override
    protected void refreshStatus() {
        updateTrafficStats(HydraSdk.getBytesTx(), HydraSdk.getBytesRx());
    }

    @Override
    protected void subscribeMessages(b_2<String> callback) {
        HydraSdk.setMessageCallback(callback);
    }
}
