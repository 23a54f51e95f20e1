// Stand-in for the card terminal vendor SDK (no registry serves it): opens and closes the session
// with one terminal and answers status queries on a background thread.
package com.obdatra.sdk.android.terminal.miura.api.executor;

import com.obdatra.sdk.android.terminal.miura.MpiClient;
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiBatteryStatusListener;
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiGetConfigListener;
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiGetSoftwareInfoListener;
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiGetSystemClockListener;
import com.obdatra.sdk.android.terminal.miura.api.listener.ApiP2PEStatusListener;
import com.obdatra.sdk.android.terminal.miura.api.objects.BatteryData;
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType;
import com.obdatra.sdk.android.terminal.miura.enums.ResetDeviceType;
import com.obdatra.sdk.android.terminal.miura.events.ConnectionInfo;
import com.obdatra.sdk.android.terminal.miura.events.MpiEvents;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MiuraManager {
    public final MpiEvents mpiEvents = new MpiEvents();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "MiuraManager");
        t.setDaemon(true);
        return t;
    });
    private volatile Connector connector;
    private volatile MpiClient terminal;
    private volatile boolean sessionOpen;

    public Connector getConnector() {
        return connector;
    }

    public void setConnector(Connector connector) {
        this.connector = connector;
    }

    /** The client of the open session, null while no session is open. */
    public MpiClient getMpiClient() {
        return sessionOpen ? terminal : null;
    }

    public synchronized void openSession() throws IOException {
        Connector c = connector;
        if (c == null) throw new IOException("No connector");
        if (!c.isConnected()) c.connect();
        if (terminal == null || !terminal.deviceAddress.equals(c.getDeviceAddress())) {
            terminal = new MpiClient(c.getDeviceAddress(), mpiEvents, this::closeSession);
        }
        sessionOpen = true;
        mpiEvents.Connected.deliver(new ConnectionInfo(c.getDeviceAddress(), true));
    }

    public synchronized void closeSession() {
        Connector c = connector;
        boolean wasOpen = sessionOpen;
        sessionOpen = false;
        if (c != null && c.isConnected()) {
            try {
                c.disconnect();
            } catch (IOException ignored) {
                // the link is gone either way
            }
        }
        if (wasOpen) mpiEvents.Disconnected.deliver(new ConnectionInfo(c == null ? "" : c.getDeviceAddress(), false));
    }

    public void getBatteryStatus(ApiBatteryStatusListener listener) {
        executor.execute(() -> {
            MpiClient client = getMpiClient();
            BatteryData data = client == null ? null : client.batteryStatus(InterfaceType.MPI, false);
            if (data == null) listener.onError();
            else listener.onSuccess(data.mChargingStatus.value, data.mBatteryLevel);
        });
    }

    public void getP2PEStatus(ApiP2PEStatusListener listener) {
        executor.execute(() -> {
            MpiClient client = getMpiClient();
            if (client == null) listener.onError();
            else listener.onSuccess(client.p2peStatus(InterfaceType.MPI));
        });
    }

    public void getPEDConfig(ApiGetConfigListener listener) {
        executor.execute(() -> {
            MpiClient client = getMpiClient();
            if (client == null) listener.onError();
            else listener.onSuccess(client.getConfiguration());
        });
    }

    public void getSoftwareInfo(ApiGetSoftwareInfoListener listener) {
        executor.execute(() -> {
            MpiClient client = getMpiClient();
            if (client == null) listener.onError();
            else listener.onSuccess(client.resetDevice(InterfaceType.MPI, ResetDeviceType.Soft_Reset));
        });
    }

    public void getSystemClock(ApiGetSystemClockListener listener) {
        executor.execute(() -> {
            MpiClient client = getMpiClient();
            if (client == null) listener.onError();
            else listener.onSuccess(client.getSystemClock());
        });
    }
}
