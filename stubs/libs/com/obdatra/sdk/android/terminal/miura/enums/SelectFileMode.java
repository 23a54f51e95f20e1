// Stand-in for the card terminal vendor SDK (no registry serves it).
package com.obdatra.sdk.android.terminal.miura.enums;

public enum SelectFileMode {
    Truncate,
    Append
}
