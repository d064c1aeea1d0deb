/*
 * Joins the base screen's hooks to HydraSdk. At creation it saves each chosen region under
 * "last_country" and fetches the current VPN state. resetUi starts the VPN to the saved region and
 * begins status polling once the SDK confirms. disconnect stops the VPN and polling, and each
 * refresh copies the SDK's sent and received byte counts into the traffic views. A failed start or
 * stop shows the exception's message as a toast.
 */
package com.ixsafen.vpn.activity;

import android.os.Bundle;

import com.anchorfree.hydrasdk.Callback;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.HydraSdkException;
import com.anchorfree.hydrasdk.vpnservice.VpnState;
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
    protected void checkConnectionState(final Callback<Boolean> callback) {
        HydraSdk.getVpnState(new Callback<VpnState>() {
            @Override
            public void success(VpnState state) {
                // Only VpnState.CONNECTED counts; every other state reports false, and SDK errors
                // pass through unchanged.
                callback.success(state == VpnState.CONNECTED);
            }

            @Override
            public void failure(HydraSdkException hydraSdkException) {
                callback.failure(hydraSdkException);
            }
        });
    }

    @Override
    protected void resetUi() {
        // The counters are zeroed before starting, so a previous session's figures never show
        // during the new connect.
        updateTrafficStats(0, 0);
        // "fr" is used when no region was ever chosen; polling starts only after the SDK reports
        // success, so a failed start leaves it off.
        HydraSdk.startVpn(appPrefs.getString("last_country", "fr"), new Callback<Void>() {
            @Override
            public void success(Void result) {
                startStatusPolling();
            }

            @Override
            public void failure(HydraSdkException hydraSdkException) {
                showToast(hydraSdkException.getMessage());
            }
        });
    }

    @Override
    protected void disconnect() {
        HydraSdk.stopVpn(new Callback<Void>() {
            @Override
            public void success(Void result) {
                // Polling stops only on a confirmed stop; after a failure it keeps running.
                stopStatusPolling();
            }

            @Override
            public void failure(HydraSdkException hydraSdkException) {
                showToast(hydraSdkException.getMessage());
            }
        });
    }

    @Override
    protected void refreshStatus() {
        // Tx feeds the upload view and Rx the download view; in the tests 1536 sent bytes show as
        // "1.5 KiB".
        updateTrafficStats(HydraSdk.getBytesTx(), HydraSdk.getBytesRx());
    }

    @Override
    protected void subscribeMessages(Callback<String> callback) {
        HydraSdk.setMessageCallback(callback);
    }
}
