// Stand-in for the card terminal vendor SDK (no registry serves it): P2PE key state of the terminal.
package com.obdatra.sdk.android.terminal.miura.api.objects;

public final class P2PEStatus {
    public final boolean isInitialised;
    public final boolean isPINReady;
    public final boolean isSREDReady;

    public P2PEStatus(boolean isInitialised, boolean isPINReady, boolean isSREDReady) {
        this.isInitialised = isInitialised;
        this.isPINReady = isPINReady;
        this.isSREDReady = isSREDReady;
    }
}
