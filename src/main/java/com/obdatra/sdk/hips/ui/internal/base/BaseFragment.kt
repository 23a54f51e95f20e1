/*
 * Base for the SDK's Rx-lifecycle fragments: supplies the logger and theme options, each read from
 * the HipsSdkUi singleton only on first access, and sends system back presses to an overridable
 * hook that pops the navigation back stack or finishes the activity.
 */
package com.obdatra.sdk.hips.ui.internal.base

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RestrictTo
import androidx.navigation.fragment.findNavController
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.hips.ui.internal.HipsSdkUi
import com.obdatra.sdk.hips.ui.internal.theme.ThemeOptions
import com.trello.rxlifecycle4.components.support.RxFragment
import kotlin.Lazy

/**
 * Custom implementation of [RxFragment]. The supertype handles the emission of Rx lifecycle events of the fragment.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
abstract class BaseFragment : RxFragment() {

    private val loggerLazy: Lazy<Logger> = lazy { HipsSdkUi.instance.logger }
    val logger: Logger get() = loggerLazy.value

    private val themeOptionsLazy: Lazy<ThemeOptions> = lazy { HipsSdkUi.instance.themeOptions }
    val themeOptions: ThemeOptions get() = themeOptionsLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and added again each time a view is created.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressCallback()
                }
            }
        )
    }

    open fun onBackPressCallback() {
        logger.log(this.toString(), "Back press in Base called...")
        val popBackStack = findNavController().popBackStack()
        // popBackStack returns false when there is nothing to pop, so leaving this screen means
        // closing the host activity.
        if (!popBackStack) {
            requireActivity().finish()
        }
    }
}
