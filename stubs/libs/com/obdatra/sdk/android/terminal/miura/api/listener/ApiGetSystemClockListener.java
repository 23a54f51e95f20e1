// Stand-in for the card terminal vendor SDK (no registry serves it): answer to a MiuraManager query.
package com.obdatra.sdk.android.terminal.miura.api.listener;

import java.util.Date;

public interface ApiGetSystemClockListener {
    void onSuccess(Date date);

    void onError();
}
