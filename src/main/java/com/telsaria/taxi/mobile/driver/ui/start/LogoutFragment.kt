/*
 * Shows a progress overlay while LogoutViewModel reports loading, then acts once its state turns
 * to success. The three flags given to create travel in the fragment arguments and are read back
 * only when needed. On success, closeApp decides between finishing the host activity and asking
 * the shared MainActivityViewModel to show the login screen with the other two flags.
 */
package com.telsaria.taxi.mobile.driver.ui.start

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.databinding.FragmentLogoutBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.start.vm.LogoutViewModel

class LogoutFragment : BaseFragment() {

    companion object {
        private const val ARG_AUTO_LOGIN = "ARG_AUTO_LOGIN"
        private const val ARG_AUTO_UPDATE = "ARG_AUTO_UPDATE"
        private const val ARG_CLOSE_APP = "ARG_CLOSE_APP"

        /**
         * Defaults give autoLogin true and both other flags false. Storing the flags in the
         * arguments bundle lets the fragment framework restore them when it recreates the
         * fragment.
         */
        fun create(
            autoLogin: Boolean = true,
            autoUpdate: Boolean = false,
            closeApp: Boolean = false
        ): LogoutFragment {
            val fragment = LogoutFragment()
            Logger.i("LogoutFragment: autoLogin $autoLogin autoUpdate $autoUpdate closeApp $closeApp")
            fragment.arguments = bundleOf(
                ARG_AUTO_LOGIN to autoLogin,
                ARG_AUTO_UPDATE to autoUpdate,
                ARG_CLOSE_APP to closeApp
            )
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment__logout

    private val viewModel by viewModels<LogoutViewModel>()
    private val activityViewModel by extActivityViewModels<MainActivityViewModel>()

    private val binding by FragmentViewBindingProperty(FragmentViewBinder(FragmentLogoutBinding::class.java)::bind)

    /**
     * Read on first access. requireArguments throws if the fragment was built directly rather than
     * through create.
     */
    private val closeApp by lazy { requireArguments().getBoolean(ARG_CLOSE_APP) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so binding is touched only while the view
        // exists.
        viewModel.state.observe(viewLifecycleOwner) { screenState ->
            when (screenState) {
                is ScreenState.Loading -> binding.progressLayout.showProgress(
                    backgroundResId = R.color.progress_layout_bg
                )
                is ScreenState.Success<*> -> {
                    binding.progressLayout.hideProgress()
                    // For example, create(closeApp = true) finishes the activity on success, and
                    // the autoLogin and autoUpdate flags are never read.
                    if (closeApp) {
                        requireActivity().finish()
                    } else {
                        // Both flags are read from the arguments at success time and passed
                        // straight to the activity-scoped view model.
                        activityViewModel.showLoginScreen(
                            autoLogin = requireArguments().getBoolean(ARG_AUTO_LOGIN),
                            autoUpdate = requireArguments().getBoolean(ARG_AUTO_UPDATE)
                        )
                    }
                }
            }
        }
    }
}
