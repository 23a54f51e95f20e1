/*
 * Forwards an activity result to a static HipsActivity handler, together with the activity stored
 * at construction, casting the result to the payment contract type for kind 0 and to the refund
 * contract type otherwise.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui;

import androidx.activity.result.ActivityResultCallback;

import com.obdatra.sdk.hips.ui.internal.model.HipsUiPaymentTransactionContractResult;
import com.obdatra.sdk.hips.ui.internal.model.HipsUiRefundTransactionContractResult;

public final class HipsResultCallback implements ActivityResultCallback {
    // 0 handles payment results, any other value refund results.
    public final int kind;
    public final HipsActivity activity;

    public HipsResultCallback(HipsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        int kind = this.kind;
        HipsActivity activity = this.activity;
        switch (kind) {
            case 0:
                HipsActivity.onPaymentResult(activity, (HipsUiPaymentTransactionContractResult) result);
                return;
            // Every nonzero kind casts to the refund type, so a payment result arriving here
            // throws ClassCastException.
            default:
                HipsActivity.onRefundResult(activity, (HipsUiRefundTransactionContractResult) result);
                return;
        }
    }
}
