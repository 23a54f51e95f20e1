/*
 * Supplies StateReducer implementations for three screens that share one Logger. Kind 0 reduces
 * in-progress state, 1 reduces loyalty card read state, and any other value reduces forget-device
 * state. apply takes the current state and a request and returns whatever the chosen reduce helper
 * returns, letting any HipsException from it pass through.
 */
package com.obdatra.sdk.hips.ui.internal.view.inprogress;

import com.obdatra.sdk.core.internal.Logger;
import com.obdatra.sdk.core.internal.model.HipsException;
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer;
import com.obdatra.sdk.hips.ui.internal.view.loyaltycardread.HipsUiLoyaltyCardReadInteractor;
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device.HipsUiForgetDeviceInteractor;

public final class InProgressReducer implements StateReducer {
    public final int kind;
    public final Logger logger;

    public InProgressReducer(Logger logger, int i) {
        this.kind = i;
        this.logger = logger;
    }

    @Override
    public final Object apply(Object obj, Object obj2) throws HipsException {
        switch (this.kind) {
            case 0:
                return HipsUiInProgressInteractor.reduce(this.logger, (HipsUiInProgressInteractor.State) obj, (HipsUiInProgressInteractor.Request) obj2);
            case 1:
                return HipsUiLoyaltyCardReadInteractor.reduce(this.logger, (HipsUiLoyaltyCardReadInteractor.State) obj, (HipsUiLoyaltyCardReadInteractor.Request) obj2);
            default:
                return HipsUiForgetDeviceInteractor.reduce(this.logger, (HipsUiForgetDeviceInteractor.State) obj, (HipsUiForgetDeviceInteractor.Request) obj2);
        }
    }
}
