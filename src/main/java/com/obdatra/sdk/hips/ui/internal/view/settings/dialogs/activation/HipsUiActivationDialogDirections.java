/*
 * Offers the activation dialog's single navigation action, to the payment fragment, by delegating
 * to the graph-wide directions.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obdatra.sdk.hips.ui.HipsSdkUiNavGraphDirections;

public class HipsUiActivationDialogDirections {
  @NonNull
  public static NavDirections actionHipsUiPaymentFragment() {
    return HipsSdkUiNavGraphDirections.actionHipsUiPaymentFragment();
  }
}
