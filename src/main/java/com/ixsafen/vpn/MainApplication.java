/*
 * Application subclass that loads a native library, reads three key strings from native methods
 * while the object is constructed, and then in onCreate starts the Hydra VPN SDK with the carrier
 * values and initializes Audience Network ads. It also holds one Billing object, configured with
 * the native public key, which activities reach through getInstance().
 */
package com.ixsafen.vpn;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.anchorfree.hydrasdk.HydraSDKConfig;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.facebook.ads.AudienceNetworkAds;

import org.solovyev.android.checkout.Billing;

public class MainApplication extends Application {

  /**
   * Field initializers run in textual order during construction, after the static block has loaded
   * the library, so these native calls can resolve; vpnManager further down is built after all
   * three.
   */
  String publicKey = getPublicKey();
  String carrierKey = getCarrierKey();
  String carrierId = getCarrierId();

  // trick to get static context from non-activity class
  private static MainApplication instance;
  public MainApplication() {
    instance = this;
  }

  /**
   * Returns null until the platform has constructed the Application; after that it is the instance
   * stored by the constructor.
   */
  public static MainApplication getInstance() {
    return instance;
  }

  static {
    System.loadLibrary("native-lib");
  }

  public native String getPublicKey();

  public native String getCarrierKey();

  public native String getCarrierId();


  @Override public void onCreate() {
    super.onCreate();

    /**
    * Initialize HydraSdk
    */
    initHydraSdk();


    /**
     * Initialize facebook sdk
     */

    AudienceNetworkAds.initialize(this);

  }

  private final Billing vpnManager = new Billing(this, new Billing.DefaultConfiguration() {
    // Reads the field when Billing asks, returning the value the native method gave at
    // construction.
    @Override public String getPublicKey() {
      return publicKey;
    }
  });

  public void initHydraSdk() {
    getPreferences();
    ClientInfo clientInfo = ClientInfo.newBuilder()
        .carrierKey(carrierKey)
        .carrierId(carrierId)
        .build();

    NotificationConfig config = NotificationConfig.newBuilder()
        .title(getResources().getString(R.string.app_name))
        .build();
    HydraSdk.setLogLevel(Log.VERBOSE);
    HydraSDKConfig conf = HydraSDKConfig.newBuilder()
        .a(true)
        .b(true)
        .c(false)
        .build();
    HydraSdk.init(this, clientInfo, config, conf);
  }

  public SharedPreferences getPreferences() {
    return getSharedPreferences("NORTHGHOST_SHAREDPREFS", MODE_PRIVATE);
  }

  public Billing getVpnManager() {
    return vpnManager;
  }

}
