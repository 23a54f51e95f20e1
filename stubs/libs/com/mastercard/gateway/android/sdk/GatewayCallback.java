// Stand-in for the Mastercard Gateway Android SDK's GatewayCallback (the SDK is not served by any registry).
package com.mastercard.gateway.android.sdk;

public interface GatewayCallback {
  void onSuccess(GatewayMap response);

  void onError(Throwable throwable);
}
