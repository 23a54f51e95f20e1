/*
 * Shows an app-update screen that either downloads the update in-app through UpdateViewModel or
 * opens an external link, then hands the downloaded file to an install intent. onViewCreated reads
 * the arguments built by create, sets the initial message and button visibility, and observes
 * viewModel.state. That observer sends each state to onError, onUpdateStart, onUpdateProgress or
 * onUpdateEnd. With auto-update and no link the download starts at once, otherwise the update
 * button starts it or opens the link. The call-controller button appears only after some failures,
 * and only if a controller number is stored.
 */
package com.telsaria.taxi.mobile.driver.ui.login

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.DriverSystemUtils
import com.telsaria.taxi.mobile.driver.core.utils.fadeIn
import com.telsaria.taxi.mobile.driver.core.utils.openBrowser
import com.telsaria.taxi.mobile.driver.databinding.FragmentUpdateBinding
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginStatus
import com.telsaria.taxi.mobile.driver.repository.UpdateRepository
import com.telsaria.taxi.mobile.driver.ui.login.vm.UpdateViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.TelephonyViewModel
import java.net.HttpURLConnection
import kotlin.math.ceil
import kotlin.math.roundToInt

class UpdateFragment : BaseFragment() {

    companion object {

        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_LINK = "ARG_LINK"
        private const val ARG_AUTO_UPDATE = "ARG_AUTO_UPDATE"

        /**
         * A null or blank link means the in-app download path is used. A null message makes
         * onViewCreated fall back to the API-level conflict text.
         */
        fun create(autoUpdate: Boolean = false, message: String? = null, link: String? = null): UpdateFragment {
            val updateFragment = UpdateFragment()
            updateFragment.arguments = bundleOf(
                    ARG_AUTO_UPDATE to autoUpdate,
                    ARG_MESSAGE to message,
                    ARG_LINK to link
            )
            return updateFragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment__update

    private val viewModel: UpdateViewModel by viewModels()

    private val telephonyViewModel: TelephonyViewModel by extActivityViewModels()

    /**
     * A 404 is treated as "no update available": the retry button is hidden and calling the
     * controller is offered instead. Any other error shows the server message, or a generic one,
     * and keeps the update button so the user can retry.
     */
    private fun onError(state: ScreenState.Error) {
        binding.errorMessageView.isVisible = true
        if (state.code == HttpURLConnection.HTTP_NOT_FOUND) {
            binding.errorMessageView.setErrorStatus(LoginStatus.LOGIN_ERROR_UPDATE, getString(R.string.updateFragment_unable_to_update))
            binding.updateButton.isVisible = false
            setCallControllerButtonVisibility(true)
        } else {
            binding.errorMessageView.setErrorStatus(LoginStatus.LOGIN_ERROR_UPDATE, state.msg ?: getString(R.string.serverError))
            binding.updateButton.isVisible = true
        }
    }

    /**
     * The activity is finished only when the install intent starts. If startActivity throws, the
     * error is shown through onError and the screen stays open, so the update button can be used
     * again.
     */
    private fun onUpdateEnd(uri: Uri) {
        val intent = DriverSystemUtils.createUpdateApplicationIntent(uri)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Logger.e(e)
            onError(ScreenState.Error.exception(e))
            return
        }
        activity?.finish()
    }

    @SuppressLint("SetTextI18n")
    private fun onUpdateProgress(downloadRate: Float, downloadedSize: Long, totalSize: Long) {
        binding.progressBar.setAnimatedValue(downloadRate)
        binding.downloadProgressTextView.text = getString(
                R.string.updateFragment_progressText,
                downloadedSize.toMb(),
                totalSize.toMb()
        )
        binding.downloadRateTextView.text =
                "${ceil(downloadRate * 100).roundToInt()}%"
        with(binding.errorMessageView) {
            isVisible = true
            setErrorStatus(
                    LoginStatus.LOGIN_ERROR_UPDATE,
                    getString(
                            if (downloadRate <= 0.001f)
                                R.string.loginFragment_prepareDownloadingMsg
                            else
                                R.string.loginFragment_downloadingMsg
                    )
            )
        }
    }

    /**
     * Hides both buttons while the download runs, so neither a second update nor a controller call
     * can be started.
     */
    private fun onUpdateStart() {
        binding.updateButton.isVisible = false
        setCallControllerButtonVisibility(false)
        // Views that are still hidden are faded in from transparent
        with(binding.progressBar) {
            if (!isVisible) {
                alpha = 0f
                isVisible = true
                fadeIn()
            }
        }
        with(binding.downloadProgressTextView) {
            if (!isVisible) {
                alpha = 0f
                isVisible = true
                fadeIn()
            }
        }
        with(binding.downloadRateTextView) {
            if (!isVisible) {
                alpha = 0f
                isVisible = true
                fadeIn()
            }
        }
        // Resets the bar and labels to 0 of 0 MB and 0%, which also shows the "preparing" message
        // until the first progress state arrives.
        binding.progressBar.setAnimatedValue(0f)
        onUpdateProgress(0f, 0, 0)
    }

    @SuppressLint("WorldReadableFiles")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment was built without arguments, so instances must
        // come from create.
        val autoUpdate = requireArguments().getBoolean(ARG_AUTO_UPDATE, false)
        val link = requireArguments().getString(ARG_LINK, null)

        with(binding.errorMessageView) {
            // In auto-update mode without a link the message stays hidden because the download
            // starts at once and progress replaces it.
            isVisible = !autoUpdate || !link.isNullOrBlank()
            setErrorStatus(
                    LoginStatus.LOGIN_ERROR_UPDATE,
                    arguments?.getString(ARG_MESSAGE) ?: getString(R.string.loginFragment_apiLevelConflictErrorMsg)
            )
        }

        binding.appInfoTextView.text = PreferencesManager.Common.ApplicationInfo.info

        // The observer is bound to the view lifecycle, so states are delivered only while the
        // views in binding exist.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.e("UpdateFragment state: $state")
            when (state) {
                is ScreenState.Error -> onError(state)
                is UpdateRepository.State.DownloadStart -> onUpdateStart()
                is UpdateRepository.State.DownloadEnd -> onUpdateEnd(state.uri)
                is UpdateRepository.State.DownloadProgress ->
                    with(state) { onUpdateProgress(downloadRate, downloadedSize, totalSize) }
            }
        }

        // Uses the same condition as the message view: both are hidden only when the download
        // starts by itself.
        binding.updateButton.isVisible = !autoUpdate || !link.isNullOrBlank()

        binding.updateButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.d("Updater button click")
                // A blank link means retrying the in-app download. Otherwise the link opens in a
                // browser, and the trailing block passed with the error text reveals the
                // controller button.
                if(link.isNullOrBlank()) {
                    viewModel.update()
                } else {
                    openBrowser(
                        link,
                        getString(R.string.updateFragment_unable_to_update)
                    ) {
                        setCallControllerButtonVisibility(true)
                    }
                }
            }
        })

        binding.callControllerButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.d("Call controller button click")
                telephonyViewModel.directCallToController()
            }
        })

        // This runs after the observer and click listeners are registered, so the states the
        // download produces reach the handlers above.
        if (link.isNullOrBlank() && autoUpdate) {
            viewModel.update()
        }
    }

    /**
     * Showing the button is further gated on a non-empty controller number, so passing true can
     * still leave it hidden. Hiding the button is unconditional.
     */
    internal fun setCallControllerButtonVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.callControllerButton.isVisible =
                !PreferencesManager.Common.Remote.Settings.controllerNumber.isNullOrEmpty()
        } else {
            binding.callControllerButton.isVisible = false
        }
    }


    private val binding: FragmentUpdateBinding by FragmentViewBindingProperty(
            FragmentViewBinder(FragmentUpdateBinding::class.java)::bind
    )


    /**
     * Converts bytes to megabytes using 1024 twice. For example, 5,242,880 bytes gives 5.0.
     */
    private fun Long.toMb() = (this / 1024f) / 1024
}
