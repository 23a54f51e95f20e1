// Stand-in for the Mastercard Gateway Android SDK's Gateway (the SDK is not served by any registry).
// updateSession PUTs the payload as JSON to the session resource and answers on OkHttp's background thread.
package com.mastercard.gateway.android.sdk;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Gateway {

  public enum Region {
    ASIA_PACIFIC("ap"),
    EUROPE("eu"),
    NORTH_AMERICA("na"),
    INDIA("in"),
    CHINA("cn"),
    MTF("test");

    final String prefix;

    Region(String prefix) {
      this.prefix = prefix;
    }
  }

  private static final OkHttpClient CLIENT = new OkHttpClient();
  private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
  private static final Gson GSON = new Gson();

  private Region region;
  private String merchantId;

  public Gateway() {}

  public Gateway setRegion(Region region) {
    this.region = region;
    return this;
  }

  public Gateway setMerchantId(String merchantId) {
    this.merchantId = merchantId;
    return this;
  }

  /** path: an absolute gateway base URL, or a path under the region's gateway host. */
  public void updateSession(String sessionId, String apiVersion, String path, GatewayMap payload,
      GatewayCallback callback) {
    if (merchantId == null) throw new IllegalStateException("Merchant id is not set");
    String base = path == null ? "" : path.trim();
    if (!base.startsWith("http://") && !base.startsWith("https://")) {
      if (region == null) throw new IllegalStateException("Region is not set");
      String host = "https://" + region.prefix + "-gateway.mastercard.com";
      base = base.isEmpty() ? host : host + "/" + base.replaceAll("^/+", "");
    }
    String url = base.replaceAll("/+$", "") + "/api/rest/version/" + apiVersion
        + "/merchant/" + merchantId + "/session/" + sessionId;
    Request request = new Request.Builder()
        .url(url)
        .header("Authorization", Credentials.basic("merchant." + merchantId, sessionId))
        .put(RequestBody.create(GSON.toJson(payload), JSON))
        .build();
    // The public SDK hands its result back through a Handler on the calling thread's looper; this
    // stub calls onError and onSuccess straight from OkHttp's worker thread, so any UI work in the
    // callback has to be posted to the main thread.
    CLIENT.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        callback.onError(e);
      }

      @Override
      public void onResponse(Call call, Response response) {
        GatewayMap map;
        try (ResponseBody body = response.body()) {
          String text = body == null ? "" : body.string();
          if (!response.isSuccessful()) {
            throw new IOException("Gateway answered " + response.code() + ": " + text);
          }
          map = text.isEmpty() ? null : GSON.fromJson(text, GatewayMap.class);
        } catch (Exception e) {
          callback.onError(e);
          return;
        }
        callback.onSuccess(map == null ? new GatewayMap() : map);
      }
    });
  }
}
