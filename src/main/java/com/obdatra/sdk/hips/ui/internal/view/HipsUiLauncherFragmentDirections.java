/*
 * Provides the navigation actions available from the launcher screen. Most are built locally as
 * argument-free ActionOnlyNavDirections from a launcher-specific action id. The payment action
 * instead comes from the graph-wide directions class.
 */
package com.obdatra.sdk.hips.ui.internal.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obdatra.sdk.hips.ui.HipsSdkUiNavGraphDirections;
import com.obdatra.sdk.hips.ui.R;

public class HipsUiLauncherFragmentDirections {
  @NonNull
  public static NavDirections actionHipsUiLauncherFragmentToHipsUiLoyaltyCardReadFragment() {
    return new ActionOnlyNavDirections(R.id.action_hipsUiLauncherFragment_to_hipsUiLoyaltyCardReadFragment);
  }

  @NonNull
  public static NavDirections actionHipsUiLauncherFragmentToHipsUiPaymentFragment() {
    return new ActionOnlyNavDirections(R.id.action_hipsUiLauncherFragment_to_hipsUiPaymentFragment);
  }

  @NonNull
  public static NavDirections actionHipsUiLauncherFragmentToHipsUiInProgressFragment() {
    return new ActionOnlyNavDirections(R.id.action_hipsUiLauncherFragment_to_hipsUiInProgressFragment);
  }

  @NonNull
  public static NavDirections actionHipsUiLauncherFragmentToHipsUiSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_hipsUiLauncherFragment_to_hipsUiSettingsFragment);
  }

  /**
   * Delegates to the graph-level action instead of a launcher-specific one, so it yields the same
   * directions as the in-progress screen's payment action.
   */
  @NonNull
  public static NavDirections actionHipsUiPaymentFragment() {
    return HipsSdkUiNavGraphDirections.actionHipsUiPaymentFragment();
  }

  @NonNull
  public static NavDirections actionHipsUiLauncherFragmentToHipsUiSettingsDialogScreenFragment() {
    return new ActionOnlyNavDirections(R.id.action_hipsUiLauncherFragment_to_hipsUiSettingsDialogScreenFragment);
  }
}
