// Stand-in for the card terminal vendor SDK (no registry serves it): answer to a MiuraManager query.
package com.obdatra.sdk.android.terminal.miura.api.listener;

import com.obdatra.sdk.android.terminal.miura.api.objects.P2PEStatus;

public interface ApiP2PEStatusListener {
    void onSuccess(P2PEStatus status);

    void onError();
}
