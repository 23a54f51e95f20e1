// Stand-in for the card terminal vendor SDK (no registry serves it).
package com.obdatra.sdk.android.terminal.miura.enums;

/** Outcome of the P2PE (remote key injection) commands. */
public enum RKIError {
    NoError(0),
    NoSession(1),
    NotInitialised(2),
    NoKeyFiles(3);

    public final int value;

    RKIError(int value) {
        this.value = value;
    }
}
