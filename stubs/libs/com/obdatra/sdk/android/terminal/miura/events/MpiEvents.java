// Stand-in for the card terminal vendor SDK (no registry serves it): the events a terminal session
// delivers to registered handlers, on the thread that raises them.
package com.obdatra.sdk.android.terminal.miura.events;

import com.obdatra.sdk.android.terminal.miura.tlv.CardData;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MpiEvents {
    public final MpiEvent<ConnectionInfo> Connected = new MpiEvent<>();
    public final MpiEvent<ConnectionInfo> Disconnected = new MpiEvent<>();
    public final MpiEvent<CardData> CardStatusChanged = new MpiEvent<>();
    public final MpiEvent<Integer> KeyPressed = new MpiEvent<>();

    public static final class MpiEvent<T> {
        private final CopyOnWriteArrayList<MpiEventHandler<T>> handlers = new CopyOnWriteArrayList<>();

        public void register(MpiEventHandler<T> handler) {
            handlers.addIfAbsent(handler);
        }

        public void deregister(MpiEventHandler<T> handler) {
            handlers.remove(handler);
        }

        public void deliver(T data) {
            for (MpiEventHandler<T> handler : handlers) handler.handle(data);
        }
    }
}
