// Stand-in for the card terminal vendor SDK (no registry serves it): writes a file to the
// terminal in chunks.
package com.obdatra.sdk.android.terminal.miura.api.utils;

import com.obdatra.sdk.android.terminal.miura.MpiClient;
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType;
import com.obdatra.sdk.android.terminal.miura.enums.SelectFileMode;

import java.io.IOException;
import java.io.InputStream;

public final class StreamBinaryFile {
    private static final int CHUNK = 4096;

    private StreamBinaryFile() {
    }

    public interface ProgressListener {
        void onProgress(int bytesWritten);
    }

    /** Replaces fileName on the terminal with the stream's bytes; false if any step fails. */
    public static boolean streamBinaryFile(MpiClient client, InterfaceType type, String fileName,
                                           InputStream input, ProgressListener listener) {
        if (client.selectFile(type, SelectFileMode.Truncate, fileName) < 0) return false;
        byte[] buffer = new byte[CHUNK];
        int written = 0;
        try (InputStream in = input) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (!client.streamBinary(type, false, buffer, 0, n, 100)) return false;
                written += n;
                listener.onProgress(written);
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
