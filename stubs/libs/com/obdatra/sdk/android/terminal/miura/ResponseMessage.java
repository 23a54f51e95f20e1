// Stand-in for the card terminal vendor SDK (no registry serves it): a terminal's answer to a
// low-level command.
package com.obdatra.sdk.android.terminal.miura;

public final class ResponseMessage {
    private final boolean success;
    private final byte[] body;

    public ResponseMessage(boolean success, byte[] body) {
        this.success = success;
        this.body = body;
    }

    public boolean isSuccess() {
        return success;
    }

    public byte[] getBody() {
        return body;
    }
}
