// Stand-in for the VPN SDK's traffic allowance (see HydraSdk); a limit of 0 means unlimited.
package com.anchorfree.hydrasdk.api.response;

public final class RemainingTraffic {
    private final long used;
    private final long limit;

    public RemainingTraffic(long used, long limit) {
        this.used = used;
        this.limit = limit;
    }

    public boolean isUnlimited() {
        return limit == 0;
    }

    public long getTrafficUsed() {
        return used;
    }

    public long getTrafficLimit() {
        return limit;
    }
}
