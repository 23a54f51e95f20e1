// Stand-in for the card terminal vendor SDK (no registry serves it): receives one kind of event.
package com.obdatra.sdk.android.terminal.miura.events;

public interface MpiEventHandler<T> {
    void handle(T eventData);
}
