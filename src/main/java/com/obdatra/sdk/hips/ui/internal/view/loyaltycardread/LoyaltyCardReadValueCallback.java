/*
 * Supplies Lottie with values for an animation property by asking the loyalty card read fragment.
 * Kind 0 returns the progress color and any other kind returns the secondary color. The frame info
 * Lottie passes in is handed through to the fragment untouched.
 */
package com.obdatra.sdk.hips.ui.internal.view.loyaltycardread;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

/**
 * {@link SimpleLottieValueCallback} whose values are provided by the fragment, selected by kind.
 */
public final class LoyaltyCardReadValueCallback implements SimpleLottieValueCallback {

  public final int kind;
  public final HipsUiLoyaltyCardReadFragment fragment;

  public LoyaltyCardReadValueCallback(HipsUiLoyaltyCardReadFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  /**
   * Lottie calls this while drawing the property the callback is registered for, so the fragment's
   * answer is read at that time, not when the callback is built.
   */
  @Override
  public final Object getValue(LottieFrameInfo frameInfo) {
    switch (this.kind) {
      case 0:
        return HipsUiLoyaltyCardReadFragment.getProgressColor(this.fragment, frameInfo);
      default:
        return HipsUiLoyaltyCardReadFragment.getSecondaryColor(this.fragment, frameInfo);
    }
  }
}
