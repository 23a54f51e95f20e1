// Stand-in for the card terminal vendor SDK (no registry serves it): text layout for the
// terminal's display.
package com.obdatra.sdk.android.terminal.miura.api.utils;

public final class DisplayTextUtils {
    /** Characters per line on the terminal display. */
    public static final int LINE_WIDTH = 21;

    private DisplayTextUtils() {
    }

    /** Pads every line on the left so that it sits in the middle of the display. */
    public static String getCenteredText(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            int pad = Math.max(0, (LINE_WIDTH - line.length()) / 2);
            for (int k = 0; k < pad; k++) sb.append(' ');
            sb.append(line);
            if (i < lines.length - 1) sb.append('\n');
        }
        return sb.toString();
    }
}
