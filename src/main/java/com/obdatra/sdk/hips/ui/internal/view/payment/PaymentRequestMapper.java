/*
 * Routes each value reaching apply to one of eighteen static handlers on the payment interactor,
 * passing the held interactor along, so one class covers every mapping step of the payment
 * pipeline. The kind chosen at construction fixes both the handler and the type the value is cast
 * to. The handler's result is returned as is.
 */
package com.obdatra.sdk.hips.ui.internal.view.payment;

import com.obdatra.sdk.core.internal.result.PaymentResult;

import io.reactivex.rxjava3.functions.Function;

/**
 * Dispatches the incoming value to the interactor handler selected by kind.
 */
public final class PaymentRequestMapper implements Function {

  /**
   * Values 0 to 16 each pick one handler; any other value falls to handleRequest.
   */
  public final int kind;
  public final HipsUiPaymentInteractor interactor;

  public PaymentRequestMapper(HipsUiPaymentInteractor interactor, int kind) {
    this.kind = kind;
    this.interactor = interactor;
  }


  @Override
  public final Object apply(final Object request) {
    // A value of the wrong type for the kind fails its cast with ClassCastException before any
    // handler runs.
    switch (this.kind) {
      // Kinds 0 and 9 both take a Throwable but reach different handlers, handlePaymentError and
      // handleDefaultDeviceError, so the kind must match the source the error came from.
      case 0:
        return HipsUiPaymentInteractor.handlePaymentError(this.interactor, (Throwable) request);
      case 1:
        return HipsUiPaymentInteractor.handlePaymentResult(this.interactor, (PaymentResult) request);
      case 2:
        return HipsUiPaymentInteractor.handleSetup(
          this.interactor, (HipsUiPaymentInteractor.Request.Setup) request);
      case 3:
        return HipsUiPaymentInteractor.handleStartPaymentFlow(
          this.interactor, (HipsUiPaymentInteractor.Request.StartPaymentFlow) request);
      case 4:
        // Kinds 4 and 16 both cast to State yet call handleCurrentState and handleState
        // respectively.
        return HipsUiPaymentInteractor.handleCurrentState(this.interactor, (HipsUiPaymentInteractor.State) request);
      // Kinds 5 to 8 and 10 to 15 each take a single Request subtype, and each is paired with the
      // handler of the same name.
      case 5:
        return HipsUiPaymentInteractor.handleTransactionComplete(
          this.interactor, (HipsUiPaymentInteractor.Request.TransactionComplete) request);
      case 6:
        return HipsUiPaymentInteractor.handleTransactionFailed(
          this.interactor, (HipsUiPaymentInteractor.Request.TransactionFailed) request);
      case 7:
        return HipsUiPaymentInteractor.handleCancelPress(
          this.interactor, (HipsUiPaymentInteractor.Request.CancelPress) request);
      case 8:
        return HipsUiPaymentInteractor.handleAdd(this.interactor, (HipsUiPaymentInteractor.Request.Add) request);
      case 9:
        return HipsUiPaymentInteractor.handleDefaultDeviceError(this.interactor, (Throwable) request);
      case 10:
        return HipsUiPaymentInteractor.handleDelete(
          this.interactor, (HipsUiPaymentInteractor.Request.Delete) request);
      case 11:
        return HipsUiPaymentInteractor.handleDefaultDeviceFound(
          this.interactor, (HipsUiPaymentInteractor.Request.DefaultDeviceFound) request);
      case 12:
        return HipsUiPaymentInteractor.handlePreValidationSuccess(
          this.interactor, (HipsUiPaymentInteractor.Request.PreValidationSuccess) request);
      case 13:
        return HipsUiPaymentInteractor.handlePreCheckComplete(
          this.interactor, (HipsUiPaymentInteractor.Request.PreCheckComplete) request);
      case 14:
        return HipsUiPaymentInteractor.handlePreValidationFailure(
          this.interactor, (HipsUiPaymentInteractor.Request.PreValidationFailure) request);
      case 15:
        return HipsUiPaymentInteractor.handlePreCheckFailure(
          this.interactor, (HipsUiPaymentInteractor.Request.PreCheckFailure) request);
      case 16:
        return HipsUiPaymentInteractor.handleState(this.interactor, (HipsUiPaymentInteractor.State) request);
      // Any kind of 17 or more, or below 0, reaches this branch, and because the cast is to the
      // base Request type, every subtype passes it.
      default:
        return HipsUiPaymentInteractor.handleRequest(this.interactor, (HipsUiPaymentInteractor.Request) request);
    }
  }
}
