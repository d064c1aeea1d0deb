// Stand-in for the VPN SDK's configuration (see HydraSdk): three switches, kept as given.
package com.anchorfree.hydrasdk;

public final class HydraSDKConfig {
    final boolean first;
    final boolean second;
    final boolean third;

    private HydraSDKConfig(Builder builder) {
        first = builder.first;
        second = builder.second;
        third = builder.third;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean first;
        private boolean second;
        private boolean third;

        public Builder a(boolean value) {
            first = value;
            return this;
        }

        public Builder b(boolean value) {
            second = value;
            return this;
        }

        public Builder c(boolean value) {
            third = value;
            return this;
        }

        public HydraSDKConfig build() {
            return new HydraSDKConfig(this);
        }
    }
}
