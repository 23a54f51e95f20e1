package com.obdatra.sdk.hips.ui.internal.view.payment;

import androidx.lifecycle.Observer;

/**
 * Observer that forwards either states (kind 0) or events (any other kind) to the fragment.
 */
public final class PaymentFragmentObserver implements Observer {
  /**
   * Only 0 selects state rendering; every other value is treated as an event.
   */
  public final int kind;
  public final HipsUiPaymentFragment fragment;

  public PaymentFragmentObserver(HipsUiPaymentFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(Object result) {
    switch (this.kind) {
      case 0:
        // Unlike the loyalty observer, this one calls the fragment's instance methods directly.
        this.fragment.renderState((HipsUiPaymentInteractor.State) result);
        return;
      default:
        this.fragment.handleEvent((HipsUiPaymentInteractor.Event) result);
        return;
    }
  }
}
