// Stand-in for the Audience Network ad settings (see AudienceNetworkAds): the test devices given.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
        // Only stored here, while Audience Network serves test ads to these devices.
        testDevices.add(deviceHash);
    }
}
