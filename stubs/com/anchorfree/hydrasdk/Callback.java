// Stand-in for the VPN SDK's callback (see HydraSdk): a result or the SDK's exception.
package com.anchorfree.hydrasdk;

public interface Callback<T> {
    void success(T result);

    void failure(HydraSdkException error);
}
