/*
 * Gives the select-device screen its route to the payment screen by delegating to the shared
 * nav-graph directions, so it reuses the same global action id.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.launcher;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obdatra.sdk.hips.ui.HipsSdkUiNavGraphDirections;

public class HipsUiSelectDeviceFragmentDirections {
  /**
   * @return A {@link NavDirections}
   */
  @NonNull
  public static NavDirections actionHipsUiPaymentFragment() {
    return HipsSdkUiNavGraphDirections.actionHipsUiPaymentFragment();
  }
}
