/*
 * Groups the callback interfaces screens implement; each update callback receives the store
 * address to open.
 */
package com.ixsafen.vpn.format;

public interface ActivityContract {

  /**
   * Told that a newer version is out; a forced update leaves the user no way to stay.
   */
  interface UpdateCallback {
    void onForceUpdate(String storeUrl);

    void onOptionalUpdate(String storeUrl);
  }
}
