// Stand-in for the card terminal vendor SDK (no registry serves it): battery state of the terminal.
package com.obdatra.sdk.android.terminal.miura.api.objects;

public final class BatteryData {
    public final int mBatteryLevel;
    public final ChargingStatus mChargingStatus;

    public BatteryData(int batteryLevel, ChargingStatus chargingStatus) {
        this.mBatteryLevel = batteryLevel;
        this.mChargingStatus = chargingStatus;
    }

    public enum ChargingStatus {
        OnBattery((byte) 0),
        Charging((byte) 1),
        ChargingCompleted((byte) 2);

        public final byte value;

        ChargingStatus(byte value) {
            this.value = value;
        }
    }
}
