/*
 * Packs three RxJava consumers that hand in-progress results back to one interactor. Kind 0
 * publishes a RefundResult, 1 a CaptureResult, and any other value an OfflineBatchResult.
 */
package com.obdatra.sdk.hips.ui.internal.view.inprogress;

import com.obdatra.sdk.core.internal.model.CaptureResult;
import com.obdatra.sdk.core.internal.model.OfflineBatchResult;
import com.obdatra.sdk.core.internal.model.RefundResult;

import io.reactivex.rxjava3.functions.Consumer;

public final class InProgressResultConsumer implements Consumer {
    public final int kind;
    public final HipsUiInProgressInteractor interactor;

    public InProgressResultConsumer(HipsUiInProgressInteractor hipsUiInProgressInteractor, int i) {
        this.kind = i;
        this.interactor = hipsUiInProgressInteractor;
    }

    @Override
    public final void accept(Object obj) {
        // The incoming value is cast according to kind, so each consumer must be subscribed to the
        // stream whose result type matches its kind.
        switch (this.kind) {
            case 0:
                HipsUiInProgressInteractor.publishRefundResult(this.interactor, (RefundResult) obj);
                return;
            case 1:
                HipsUiInProgressInteractor.publishCaptureResult(this.interactor, (CaptureResult) obj);
                return;
            default:
                HipsUiInProgressInteractor.publishOfflineBatchResult(this.interactor, (OfflineBatchResult) obj);
                return;
        }
    }
}
