// Stand-in for the card terminal vendor SDK (no registry serves it): answer to a MiuraManager query.
package com.obdatra.sdk.android.terminal.miura.api.listener;

public interface ApiBatteryStatusListener {
    void onSuccess(int chargingStatus, int batteryLevel);

    void onError();
}
