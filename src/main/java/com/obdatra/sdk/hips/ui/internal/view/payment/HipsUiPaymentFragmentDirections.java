package com.obdatra.sdk.hips.ui.internal.view.payment;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obdatra.sdk.hips.ui.HipsSdkUiNavGraphDirections;

/** Navigation directions available from the payment screen. */
public class HipsUiPaymentFragmentDirections {

    /**
     * Delegates to the global navigation action towards the payment screen.
     *
     * @return The action to perform.
     */
    @NonNull
    public static NavDirections actionHipsUiPaymentFragment() {
        // Both directions classes return the same global action, so navigating from payment to
        // payment goes through the graph-level action.
        return HipsSdkUiNavGraphDirections.actionHipsUiPaymentFragment();
    }
}
