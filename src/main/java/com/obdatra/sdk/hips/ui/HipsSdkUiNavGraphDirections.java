/*
 * Builds the NavDirections for the graph-level action to the payment fragment; the private
 * constructor leaves only the static factory.
 */
package com.obdatra.sdk.hips.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/** Graph-level navigation actions of the SDK nav graph. */
public class HipsSdkUiNavGraphDirections {
  private HipsSdkUiNavGraphDirections() {
  }

  @NonNull
  public static NavDirections actionHipsUiPaymentFragment() {
    return new ActionOnlyNavDirections(R.id.actionHipsUiPaymentFragment);
  }
}
