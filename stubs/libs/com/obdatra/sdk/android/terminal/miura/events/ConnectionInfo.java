// Stand-in for the card terminal vendor SDK (no registry serves it): payload of the connection events.
package com.obdatra.sdk.android.terminal.miura.events;

public final class ConnectionInfo {
    public final String deviceAddress;
    public final boolean connected;

    public ConnectionInfo(String deviceAddress, boolean connected) {
        this.deviceAddress = deviceAddress;
        this.connected = connected;
    }

    @Override
    public String toString() {
        return "ConnectionInfo(" + deviceAddress + ", connected=" + connected + ")";
    }
}
