// Stand-in for the VPN SDK's connection states (see HydraSdk).
package com.anchorfree.hydrasdk.vpnservice;

public enum VpnState {
    IDLE, CONNECTING_VPN, CONNECTING_CREDENTIALS, CONNECTING_PERMISSIONS, CONNECTED, PAUSED
}
