/*
 * Hosts the SDK's UI screens in a single activity with a navigation host. It reads an integer
 * target from the launching intent under NAVIGATION_KEY. The matching private method copies the
 * request extra under REQUEST_KEY into a bundle, adds the target, and sets the navigation graph
 * with that bundle as its start arguments. An unknown target, or an IllegalStateException during
 * this setup, logs and finishes with no result set. A payment launch without a request instead
 * returns a Failed transaction result at once.
 */
package com.obdatra.sdk.hips.ui.internal

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.annotation.RestrictTo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.findNavController

import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.result.HipsUiLoyaltyCardRead
import com.obdatra.sdk.core.internal.result.HipsUiSettings
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.ui.R
import com.rollbar.android.Rollbar

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiMainActivity : AppCompatActivity() {

    /**
     * These keys and target values must match whatever builds the launching intent; a target not
     * listed here ends in the else branch and the activity finishes.
     */
    companion object {
        const val REQUEST_KEY = "com.obdatra.sdk.hips.ui.internal:request"
        const val RESULT_KEY = "com.obdatra.sdk.hips.ui.internal:result"
        const val NAVIGATION_KEY = "com.obdatra.sdk.hips.ui.internal:navigation"
        const val NAVIGATION_TARGET_PAYMENT = 1001
        const val NAVIGATION_TARGET_SETTINGS = 2002
        const val NAVIGATION_TARGET_IN_PROGRESS = 3003
        const val NAVIGATION_TARGET_LOYALTY_CARD_READ = 4004
        const val NAVIGATION_TARGET_SETTINGS_DIALOG = 5005
    }

    /**
     * Resolved on first access, which is the log call in onCreate, so HipsSdkUi.instance is read
     * only then and not when the activity is constructed.
     */
    val logger: Logger by lazy { HipsSdkUi.instance.logger }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.log("HipsUiMainActivity", "onCreate")
        Rollbar.init(this)
        // The layout has to be set before any navigate method runs, because they look up the
        // NavController on the navHostFragment view inside it.
        setContentView(R.layout.activity_hips_sdk_ui_main)

        // Null when the intent or its extras are null; Bundle.getInt gives 0 when the key is
        // absent. Both values match no target, so either case reaches the else branch.
        val navigationTarget = intent?.extras?.getInt(NAVIGATION_KEY)
        try {
            when (navigationTarget) {
                NAVIGATION_TARGET_PAYMENT -> navigatePayment(intent, navigationTarget)
                NAVIGATION_TARGET_SETTINGS -> navigateSettings(intent, navigationTarget)
                NAVIGATION_TARGET_IN_PROGRESS -> navigateInProgress(intent, navigationTarget)
                NAVIGATION_TARGET_LOYALTY_CARD_READ -> navigateLoyaltyCardRead(
                    intent,
                    navigationTarget
                )
                NAVIGATION_TARGET_SETTINGS_DIALOG -> navigateSettingsDialog(
                    intent,
                    navigationTarget
                )
                else -> {
                    logger.log(
                        "HipsUiMainActivity",
                        "No navigation target found for $navigationTarget"
                    )
                    finish()
                }
            }
        } catch (illegalStateException: IllegalStateException) {
            logger.log("HipsUiMainActivity", "No navigation target found for $navigationTarget")
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController =
            Navigation.findNavController(this, R.id.navHostFragment)
        return navController.navigateUp()
    }

    /**
     * The `as HipsUiLoyaltyCardRead.Request?` cast lets a missing request through as null, so the
     * graph starts without a request, unlike the payment path.
     */
    private fun navigateLoyaltyCardRead(intent: Intent, targetNavigation: Int) {
        val bundle = bundleOf(
            REQUEST_KEY to intent.extras?.get(
                REQUEST_KEY
            ) as HipsUiLoyaltyCardRead.Request?,
            NAVIGATION_KEY to targetNavigation
        )
        val navController = findNavController(R.id.navHostFragment)
        navController.setGraph(R.navigation.hips_sdk_ui_nav_graph, bundle)
    }

    /**
     * The only path that checks for a missing request before building the graph.
     */
    private fun navigatePayment(intent: Intent, targetNavigation: Int) {
        val request = intent.extras?.get(
            REQUEST_KEY
        ) as HipsUiTransaction.Request?
        if (request == null) {
            // This local shadows the intent parameter; it is the reply intent whose extras carry
            // the failure under RESULT_KEY.
            val intent = Intent().apply {
                putExtras(
                    bundleOf(
                        RESULT_KEY to HipsUiTransaction.Result.Failed(
                            HipsException(
                                hipsDeclineErrorCode = HipsDeclineErrorCode.TECHNICAL_ERROR,
                                errorMessage = "HipsUiMainActivity onCreate: Could not find HipsUiTransaction.Request bundle"
                            )
                        )
                    )
                )
            }
            // RESULT_OK is used even for this failure, so the caller has to read the
            // HipsUiTransaction.Result in the extras rather than rely on the result code.
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            val bundle = bundleOf(
                REQUEST_KEY to request,
                NAVIGATION_KEY to targetNavigation
            )
            val navController = findNavController(R.id.navHostFragment)
            navController.setGraph(R.navigation.hips_sdk_ui_nav_graph, bundle)
        }
    }

    private fun navigateSettings(intent: Intent, targetNavigation: Int) {
        val bundle = bundleOf(
            REQUEST_KEY to intent.extras?.get(
                REQUEST_KEY
            ) as HipsUiSettings.Request.Menu?,
            NAVIGATION_KEY to targetNavigation
        )
        val navController = findNavController(R.id.navHostFragment)
        navController.setGraph(R.navigation.hips_sdk_ui_nav_graph, bundle)
    }

    /**
     * The non-null cast to HipsUiSettings accepts any HipsUiSettings, not just Request.Menu as
     * navigateSettings does, but a missing request makes the cast throw instead of passing null.
     */
    private fun navigateSettingsDialog(intent: Intent, targetNavigation: Int) {
        val bundle = bundleOf(
            REQUEST_KEY to intent.extras?.get(
                REQUEST_KEY
            ) as HipsUiSettings,
            NAVIGATION_KEY to targetNavigation
        )
        val navController = findNavController(R.id.navHostFragment)
        navController.setGraph(R.navigation.hips_sdk_ui_nav_graph, bundle)
    }

    /**
     * Reads the same HipsUiTransaction.Request type as the payment path but without its null
     * check, so a missing request reaches the graph as null.
     */
    private fun navigateInProgress(intent: Intent, targetNavigation: Int) {
        val bundle = bundleOf(
            REQUEST_KEY to intent.extras?.get(
                REQUEST_KEY
            ) as HipsUiTransaction.Request?,
            NAVIGATION_KEY to targetNavigation
        )
        val navController = findNavController(R.id.navHostFragment)
        navController.setGraph(R.navigation.hips_sdk_ui_nav_graph, bundle)
    }
}
