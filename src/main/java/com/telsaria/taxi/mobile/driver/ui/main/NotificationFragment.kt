/*
 * Shows one AppEventMessage, passed as a serializable argument, as a banner that can be removed.
 * The message is read lazily from the arguments and also handed to NotificationFragmentViewModel
 * through a factory, while NotificationActionViewModel handles the explicit read on tap. Both
 * close paths remove the fragment through its parent fragment manager. isShownMessage lets the
 * owner check by id which event this banner holds.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.remove
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentNotificationBinding
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.ui.main.vm.NotificationActionViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.NotificationFragmentViewModel

/**
 * In-app banner for one app event. A tap on the banner reads the event (chat message, news) and
 * closes it; the close icon only closes it. The event is marked read when the banner goes away.
 */
class NotificationFragment : BaseFragment() {

    /**
     * Read on first use; the cast requires the fragment to have been built by create.
     */
    private val message: AppEventMessage by lazy {
        @Suppress("DEPRECATION")
        requireArguments().getSerializable(ARG_MESSAGE) as AppEventMessage
    }

    /**
     * The factory passes the message in, so this view model is tied to this banner's event and
     * lives as long as the fragment.
     */
    private val viewModel: NotificationFragmentViewModel by viewModels {
        viewModelFactory { NotificationFragmentViewModel(message) }
    }
    private val actionViewModel: NotificationActionViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.fragment__notification

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here so the view model that marks the event read lives as long as the banner.
        viewModel.message
        with(FragmentNotificationBinding.bind(view)) {
            titleTextView.text = message.title
            messageTextView.text = message.message
            closeIconImageView.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) = close()
            })
            notificationLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    actionViewModel.markAsRead(message)
                    close()
                }
            })
        }
    }

    /**
     * Compares only ids, so a different copy of the same event counts as already shown.
     */
    fun isShownMessage(message: AppEventMessage): Boolean = message.id == this.message.id

    private fun close() {
        // Removing the fragment through the parent manager also clears its fragment-scoped view
        // models.
        parentFragmentManager.remove(this)
    }

    companion object {
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        fun create(message: AppEventMessage) = NotificationFragment().apply {
            arguments = bundleOf(ARG_MESSAGE to message)
        }
    }
}
