// Stand-in for the VPN SDK's notification settings (see HydraSdk): the title it is given.
package com.anchorfree.hydrasdk.vpnservice.connectivity;

public final class NotificationConfig {
    final String title;

    private NotificationConfig(String title) {
        this.title = title;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String title;

        public Builder title(String value) {
            title = value;
            return this;
        }

        public NotificationConfig build() {
            return new NotificationConfig(title);
        }
    }
}
