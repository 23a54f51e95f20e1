/*
 * Reads an integer navigation code from the fragment arguments and immediately forwards to one of
 * five SDK screens, passing the object found under the shared request key on unchanged. Each
 * forward pops the launcher itself off the back stack, so it acts as a one-shot router that never
 * stays visible. A missing arguments bundle or an unrecognised code ends in a HipsException with a
 * technical-error code, thrown from onViewCreated.
 */
package com.obdatra.sdk.hips.ui.internal.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RestrictTo
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.result.HipsUiLoyaltyCardRead
import com.obdatra.sdk.core.internal.result.HipsUiSettings
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.BaseFragment

/**
 * Routes to the screen selected by the navigation argument: payment, settings menu,
 * in-progress, loyalty card read or settings dialog.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class HipsUiLauncherFragment : BaseFragment() {

    /**
     * Holds the code read in onViewCreated; the -1 start value matches no branch, and the field is
     * read only by the when below.
     */
    var navigationTarget: Int? = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hips_sdk_ui_launcher, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The elvis fires only when the arguments bundle itself is null, because getInt returns 0
        // for an absent key; a bundle without the key therefore yields 0, which reaches the else
        // branch and throws there instead.
        navigationTarget = arguments?.getInt("com.obdatra.sdk.hips.ui.internal:navigation")
            ?: throw HipsException(
                HipsDeclineErrorCode.TECHNICAL_ERROR,
                "HipsUiLauncherFragment: Transaction request bundle not found"
            )
        when (navigationTarget) {
            1001 -> {
                // The request is cast nullably, so a missing entry is passed on as null while an
                // entry of another type throws ClassCastException; popUpTo with inclusive true
                // removes the launcher, so back from the payment screen does not return here.
                val paymentRequest = arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiTransaction.Request?
                findNavController().navigate(R.id.actionHipsUiPaymentFragment, bundleOf("com.obdatra.sdk.hips.ui.internal:request" to paymentRequest),
                    navOptions = NavOptions.Builder().setPopUpTo(R.id.hipsUiLauncherFragment, inclusive = true).build()
                )
            }
            2002 -> {
                val sdkSettingsMenuRequest = arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiSettings.Request.Menu?
                findNavController().navigate(R.id.action_hipsUiLauncherFragment_to_hipsUiSettingsFragment, bundleOf("com.obdatra.sdk.hips.ui.internal:request" to sdkSettingsMenuRequest),
                    navOptions = NavOptions.Builder().setPopUpTo(R.id.hipsUiLauncherFragment, inclusive = true).build()
                )
            }
            3003 -> {
                val requestInProgress = arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiTransaction.Request?
                findNavController().navigate(R.id.hipsUiInProgressFragment, bundleOf("com.obdatra.sdk.hips.ui.internal:request" to requestInProgress),
                    navOptions = NavOptions.Builder().setPopUpTo(R.id.hipsUiLauncherFragment, inclusive = true).build()
                )
            }
            4004 -> {
                val loyaltyCardReadRequest = arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiLoyaltyCardRead.Request?
                findNavController().navigate(R.id.action_hipsUiLauncherFragment_to_hipsUiLoyaltyCardReadFragment, bundleOf("com.obdatra.sdk.hips.ui.internal:request" to loyaltyCardReadRequest),
                    navOptions = NavOptions.Builder().setPopUpTo(R.id.hipsUiLauncherFragment, inclusive = true).build()
                )
            }
            5005 -> {
                // Unlike the other branches, this one casts to HipsUiSettings itself rather than a
                // nested Request type; the same nullable-cast and pop-up rules apply.
                val sdkSettingsRequest = arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiSettings?
                findNavController().navigate(R.id.hipsUiSettingsDialogScreenFragment, bundleOf("com.obdatra.sdk.hips.ui.internal:request" to sdkSettingsRequest),
                    navOptions = NavOptions.Builder().setPopUpTo(R.id.hipsUiLauncherFragment, inclusive = true).build()
                )
            }
            else -> {
                // For example, a code of 0 from a missing key, or 6006, lands here.
                throw HipsException(
                    HipsDeclineErrorCode.TECHNICAL_ERROR,
                    "HipsUiLauncherFragment: No navigation target found for $navigationTarget",
                )
            }
        }
    }
}
