/*
 * Exposes the graph-wide payment action for the in-progress screen by returning whatever
 * HipsSdkUiNavGraphDirections builds.
 */
package com.obdatra.sdk.hips.ui.internal.view.inprogress;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obdatra.sdk.hips.ui.HipsSdkUiNavGraphDirections;

public class HipsUiInProgressFragmentDirections {
  @NonNull
  public static NavDirections actionHipsUiPaymentFragment() {
    return HipsSdkUiNavGraphDirections.actionHipsUiPaymentFragment();
  }
}
