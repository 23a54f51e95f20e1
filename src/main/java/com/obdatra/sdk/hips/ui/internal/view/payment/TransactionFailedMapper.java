/*
 * Pairs one captured TransactionFailed request with each value passed to apply, then hands both,
 * with the interactor, to a static finishing method. Kind 0 expects a Request and any other kind a
 * State, matching the order of TransactionCompleteMapper.
 */
package com.obdatra.sdk.hips.ui.internal.view.payment;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps a request (kind 0) or a state (any other kind) together with the captured failed transaction.
 */
public final class TransactionFailedMapper implements Function {

  public final int kind;
  public final HipsUiPaymentInteractor interactor;
  public final HipsUiPaymentInteractor.Request.TransactionFailed failed;

  public TransactionFailedMapper(HipsUiPaymentInteractor interactor, HipsUiPaymentInteractor.Request.TransactionFailed failed, int kind) {
    this.kind = kind;
    this.interactor = interactor;
    this.failed = failed;
  }

  @Override
  public final Object apply(final Object value) {
    // Only 0 selects finishFailedTransactionRequest; every other kind expects a State, and a
    // mismatched value throws ClassCastException.
    switch (this.kind) {
      case 0:
        return HipsUiPaymentInteractor.finishFailedTransactionRequest(
          this.interactor, this.failed, (HipsUiPaymentInteractor.Request) value);
      default:
        return HipsUiPaymentInteractor.finishFailedTransaction(
          this.interactor, this.failed, (HipsUiPaymentInteractor.State) value);
    }
  }
}
