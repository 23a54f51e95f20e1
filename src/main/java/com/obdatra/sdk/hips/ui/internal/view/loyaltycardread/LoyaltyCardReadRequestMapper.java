/*
 * Routes each value reaching apply to one of nine static interactor handlers, passing the held
 * interactor along, so one class serves every mapping step of the loyalty card read pipeline. The
 * kind given at construction picks the handler once. apply then casts the value to the type that
 * handler expects and returns the handler's result unchanged.
 */
package com.obdatra.sdk.hips.ui.internal.view.loyaltycardread;

import io.reactivex.rxjava3.functions.Function;

/**
 * Dispatches the incoming value to the interactor handler selected by kind.
 */
public final class LoyaltyCardReadRequestMapper implements Function {

  /**
   * Values 0 to 7 each pick one handler; any other value, such as 8 or -1, falls to
   * handleLoyaltyCardReadFailure.
   */
  public final int kind;
  public final HipsUiLoyaltyCardReadInteractor interactor;

  public LoyaltyCardReadRequestMapper(HipsUiLoyaltyCardReadInteractor interactor, int kind) {
    this.kind = kind;
    this.interactor = interactor;
  }


  @Override
  public final Object apply(final Object request) {
    // Each branch fixes the input type: kind 0 expects a State, kind 1 a Throwable, kind 2 any
    // Request, and kinds 3 to 7 and the default one concrete Request subtype each; a mismatched
    // value throws ClassCastException.
    switch (this.kind) {
      case 0:
        return HipsUiLoyaltyCardReadInteractor.handleState(
          this.interactor, (HipsUiLoyaltyCardReadInteractor.State) request);
      case 1:
        return HipsUiLoyaltyCardReadInteractor.handleError(this.interactor, (Throwable) request);
      case 2:
        return HipsUiLoyaltyCardReadInteractor.handleRequest(
          this.interactor, (HipsUiLoyaltyCardReadInteractor.Request) request);
      case 3:
        return HipsUiLoyaltyCardReadInteractor.handleSetup(
          this.interactor, (HipsUiLoyaltyCardReadInteractor.Request.Setup) request);
      case 4:
        return HipsUiLoyaltyCardReadInteractor.handleDefaultDeviceFound(
          this.interactor, (HipsUiLoyaltyCardReadInteractor.Request.DefaultDeviceFound) request);
      case 5:
        return HipsUiLoyaltyCardReadInteractor.handleLoyaltyCardReadResultReceived(
          this.interactor, (HipsUiLoyaltyCardReadInteractor.Request.LoyaltyCardReadResultReceived) request);
      case 6:
        return HipsUiLoyaltyCardReadInteractor.handleCancelPress(
          this.interactor, (HipsUiLoyaltyCardReadInteractor.Request.CancelPress) request);
      case 7:
        return HipsUiLoyaltyCardReadInteractor.handleLoyaltyCardReadSuccess(
          this.interactor, (HipsUiLoyaltyCardReadInteractor.Request.LoyaltyCardReadSuccess) request);
      default:
        return HipsUiLoyaltyCardReadInteractor.handleLoyaltyCardReadFailure(
          this.interactor, (HipsUiLoyaltyCardReadInteractor.Request.LoyaltyCardReadFailure) request);
    }
  }
}
