// Stand-in for the VPN SDK's callback (see HydraSdk): a result or the SDK's exception.
package com.anchorfree.hydrasdk.a;

import com.anchorfree.hydrasdk.c.j;

public interface b_2<T> {
    void a(T result);

    void a(j error);
}
