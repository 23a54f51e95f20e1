/*
 * Delegates to the shared nav-graph directions, so this dialog reaches the payment fragment
 * through the graph-wide action rather than one of its own.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obdatra.sdk.hips.ui.HipsSdkUiNavGraphDirections;

public class HipsUiInjectKeysDialogDirections {
  @NonNull
  public static NavDirections actionHipsUiPaymentFragment() {
    return HipsSdkUiNavGraphDirections.actionHipsUiPaymentFragment();
  }
}
