// Stand-in for Square's Point of Sale SDK for Android: the client PosSdk creates.
package com.squareup.sdk.pos;

import android.content.Intent;

public interface PosClient {
    /** The intent that has Square Point of Sale take the charge; ActivityNotFoundException without the app. */
    Intent createChargeIntent(ChargeRequest request);

    boolean isPointOfSaleInstalled();

    ChargeRequest.Success parseChargeSuccess(Intent data);

    ChargeRequest.Error parseChargeError(Intent data);
}
