// Stand-in for the VPN SDK's exception (see HydraSdk).
package com.anchorfree.hydrasdk;

public class HydraSdkException extends Exception {
    public HydraSdkException(String message) {
        super(message);
    }
}
