/*
 * Forwards each value that onChanged receives to a static method of the loyalty card read
 * fragment. Kind 0 renders the value as a State, and any other kind handles it as an Event.
 */
package com.obdatra.sdk.hips.ui.internal.view.loyaltycardread;

import androidx.lifecycle.Observer;

/**
 * Observer that forwards either states (kind 0) or events (any other kind) to the fragment.
 */
public final class LoyaltyCardReadFragmentObserver implements Observer {
  public final int kind;
  public final HipsUiLoyaltyCardReadFragment fragment;

  public LoyaltyCardReadFragmentObserver(HipsUiLoyaltyCardReadFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(final Object result) {
    // The cast must match what the observed source emits: an Event sent to a kind 0 observer
    // throws ClassCastException before the fragment sees it.
    switch (this.kind) {
      case 0:
        HipsUiLoyaltyCardReadFragment.renderState(this.fragment, (HipsUiLoyaltyCardReadInteractor.State) result);
        return;
      default:
        HipsUiLoyaltyCardReadFragment.handleEvent(this.fragment, (HipsUiLoyaltyCardReadInteractor.Event) result);
        return;
    }
  }
}
