// Stand-in for the VPN SDK's client identity (see HydraSdk): the carrier key and id, as given.
package com.anchorfree.hydrasdk.api;

public final class ClientInfo {
    final String carrierKey;
    final String carrierId;

    private ClientInfo(Builder builder) {
        carrierKey = builder.carrierKey;
        carrierId = builder.carrierId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String carrierKey = "";
        private String carrierId = "";

        public Builder carrierKey(String key) {
            carrierKey = key;
            return this;
        }

        public Builder carrierId(String id) {
            carrierId = id;
            return this;
        }

        public ClientInfo build() {
            return new ClientInfo(this);
        }
    }
}
