/*
 * Pairs one captured TransactionComplete request with each value passed to apply, then hands both,
 * with the interactor, to a static finishing method. The kind order differs from the loyalty card
 * mappers: here kind 0 expects a Request and any other kind a State.
 */
package com.obdatra.sdk.hips.ui.internal.view.payment;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps a request (kind 0) or a state (any other kind) together with the captured completed transaction.
 */
public final class TransactionCompleteMapper implements Function {

  public final int kind;
  public final HipsUiPaymentInteractor interactor;
  public final HipsUiPaymentInteractor.Request.TransactionComplete complete;

  public TransactionCompleteMapper(HipsUiPaymentInteractor interactor, HipsUiPaymentInteractor.Request.TransactionComplete complete, int kind) {
    this.kind = kind;
    this.interactor = interactor;
    this.complete = complete;
  }

  @Override
  public final Object apply(final Object value) {
    // Only 0 selects finishCompletedTransactionRequest; every other kind expects a State, and a
    // mismatched value throws ClassCastException.
    switch (this.kind) {
      case 0:
        return HipsUiPaymentInteractor.finishCompletedTransactionRequest(
          this.interactor, this.complete, (HipsUiPaymentInteractor.Request) value);
      default:
        return HipsUiPaymentInteractor.finishCompletedTransaction(
          this.interactor, this.complete, (HipsUiPaymentInteractor.State) value);
    }
  }
}
