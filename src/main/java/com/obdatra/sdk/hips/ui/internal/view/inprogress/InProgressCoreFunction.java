/*
 * Packs five RxJava mapping functions that share one HipsCore. kind picks the helper, and each
 * stream value is cast to that helper's request or result type and passed in together with core.
 */
package com.obdatra.sdk.hips.ui.internal.view.inprogress;

import com.obdatra.sdk.core.HipsCore;
import com.obdatra.sdk.core.internal.result.DeviceStoreResult;
import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceInteractor;

import io.reactivex.rxjava3.functions.Function;

public final class InProgressCoreFunction implements Function {
    /**
     * Values 0 to 3 pick refundPayment, capturePayment, uploadOfflineBatch and loadDefaultDevice;
     * any other value runs loadBondedDevices on a DeviceStoreResult.
     */
    public final int kind;
    public final HipsCore core;

    public InProgressCoreFunction(HipsCore hipsCore, int i) {
        this.kind = i;
        this.core = hipsCore;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return HipsUiInProgressInteractor.refundPayment(this.core, (HipsUiInProgressInteractor.Request.RefundTransaction) obj);
            case 1:
                return HipsUiInProgressInteractor.capturePayment(this.core, (HipsUiInProgressInteractor.Request.CaptureTransaction) obj);
            case 2:
                return HipsUiInProgressInteractor.uploadOfflineBatch(this.core, (HipsUiInProgressInteractor.Request.OfflineBatch) obj);
            case 3:
                return HipsUiSelectDeviceInteractor.loadDefaultDevice(this.core, (HipsUiSelectDeviceInteractor.Request.GetBondedDevices) obj);
            default:
                return HipsUiSelectDeviceInteractor.loadBondedDevices(this.core, (DeviceStoreResult) obj);
        }
    }
}
