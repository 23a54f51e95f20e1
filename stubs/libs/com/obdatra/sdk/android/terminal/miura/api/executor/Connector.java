// Stand-in for the card terminal vendor SDK (no registry serves it): the link to one terminal,
// supplied by the app.
package com.obdatra.sdk.android.terminal.miura.api.executor;

import java.io.IOException;

public abstract class Connector {
    public abstract void connect() throws IOException;

    public abstract void disconnect() throws IOException;

    public abstract boolean isConnected();

    /** Hardware address of the terminal this connector reaches. */
    public abstract String getDeviceAddress();
}
