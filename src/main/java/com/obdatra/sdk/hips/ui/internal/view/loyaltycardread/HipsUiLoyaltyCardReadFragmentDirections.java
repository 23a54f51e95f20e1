package com.obdatra.sdk.hips.ui.internal.view.loyaltycardread;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obdatra.sdk.hips.ui.HipsSdkUiNavGraphDirections;

/** Navigation directions available from the loyalty card read screen. */
public class HipsUiLoyaltyCardReadFragmentDirections {

    /**
     * Delegates to the global navigation action towards the payment screen.
     *
     * @return The action to perform.
     */
    @NonNull
    public static NavDirections actionHipsUiPaymentFragment() {
        // Both directions classes return the same global action, so a change to the payment
        // destination in the navigation graph affects this screen too.
        return HipsSdkUiNavGraphDirections.actionHipsUiPaymentFragment();
    }
}
