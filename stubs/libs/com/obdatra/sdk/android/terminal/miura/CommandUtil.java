// Stand-in for the card terminal vendor SDK (no registry serves it): TLV look-up.
package com.obdatra.sdk.android.terminal.miura;

import com.obdatra.sdk.android.terminal.miura.tlv.Description;
import com.obdatra.sdk.android.terminal.miura.tlv.TLVObject;

import java.util.List;

public final class CommandUtil {
    private CommandUtil() {
    }

    /** First item with the tag, searching templates depth first; null if there is none. */
    public static TLVObject firstMatch(List<TLVObject> objects, Description description) {
        if (objects == null) return null;
        for (TLVObject o : objects) {
            if (o.tag.value == description.tag) return o;
            TLVObject inner = firstMatch(o.constructedTLVObject, description);
            if (inner != null) return inner;
        }
        return null;
    }
}
