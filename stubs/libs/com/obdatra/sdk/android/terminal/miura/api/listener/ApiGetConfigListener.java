// Stand-in for the card terminal vendor SDK (no registry serves it): answer to a MiuraManager query.
package com.obdatra.sdk.android.terminal.miura.api.listener;

import java.util.HashMap;

public interface ApiGetConfigListener {
    void onSuccess(HashMap<String, String> configVersions);

    void onError();
}
