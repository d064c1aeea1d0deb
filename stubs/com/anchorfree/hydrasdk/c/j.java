// Stand-in for the VPN SDK's exception (see HydraSdk).
package com.anchorfree.hydrasdk.c;

public class j extends Exception {
    public j(String message) {
        super(message);
    }
}
