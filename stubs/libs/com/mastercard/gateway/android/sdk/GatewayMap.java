// Stand-in for the Mastercard Gateway Android SDK's GatewayMap (the SDK is not served by any registry):
// a JSON-like map whose set() takes dotted key paths into nested maps.
package com.mastercard.gateway.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GatewayMap extends LinkedHashMap<String, Object> {

  public GatewayMap() {}

  @SuppressWarnings("unchecked")
  public GatewayMap set(String keyPath, Object value) {
    String[] keys = keyPath.split("\\.");
    Map<String, Object> map = this;
    for (int i = 0; i < keys.length - 1; i++) {
      Object child = map.get(keys[i]);
      if (!(child instanceof Map)) {
        child = new GatewayMap();
        map.put(keys[i], child);
      }
      map = (Map<String, Object>) child;
    }
    map.put(keys[keys.length - 1], value);
    return this;
  }
}
