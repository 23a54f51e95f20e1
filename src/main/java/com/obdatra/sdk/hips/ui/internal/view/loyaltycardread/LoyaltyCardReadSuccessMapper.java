/*
 * Pairs one captured loyalty card read success request with each value passed to apply, then hands
 * both to a static interactor method chosen by kind. Kind 0 treats the value as a State and
 * completes with success. Any other kind treats it as a Request. The captured request and
 * interactor stay fixed for the mapper's life.
 */
package com.obdatra.sdk.hips.ui.internal.view.loyaltycardread;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps a state (kind 0) or a request (any other kind) together with the captured success request.
 */
public final class LoyaltyCardReadSuccessMapper implements Function {

  public final int kind;
  public final HipsUiLoyaltyCardReadInteractor interactor;
  public final HipsUiLoyaltyCardReadInteractor.Request.LoyaltyCardReadSuccess request;

  public LoyaltyCardReadSuccessMapper(
    HipsUiLoyaltyCardReadInteractor interactor,
    HipsUiLoyaltyCardReadInteractor.Request.LoyaltyCardReadSuccess request,
    int kind
  ) {
    this.kind = kind;
    this.interactor = interactor;
    this.request = request;
  }

  @Override
  public final Object apply(final Object value) {
    // Only 0 selects completeWithSuccess; every other kind goes to handleSuccessRequest, and a
    // value of the wrong type fails its cast with ClassCastException.
    switch (this.kind) {
      case 0:
        return HipsUiLoyaltyCardReadInteractor.completeWithSuccess(
          this.interactor, this.request, (HipsUiLoyaltyCardReadInteractor.State) value);
      default:
        return HipsUiLoyaltyCardReadInteractor.handleSuccessRequest(
          this.interactor, this.request, (HipsUiLoyaltyCardReadInteractor.Request) value);
    }
  }
}
