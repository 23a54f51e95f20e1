/*
 * Shows one mandatory news item in a dialog that the driver cannot cancel and must acknowledge.
 * The item is passed serialized in the fragment arguments by create and handed to a per-dialog
 * MandatoryNewsDialogViewModel. That model's state LiveData drives the UI: ShowNewsState fills the
 * title and HTML body, and NewsHasBeenRead calls showMandatoryNewsIfExist on the activity-scoped
 * MandatoryNewsViewModel, then dismisses.
 */
package com.telsaria.taxi.mobile.driver.ui.news

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.asHTML
import com.telsaria.taxi.mobile.driver.core.utils.processLinks
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogMandatoryNewsBinding
import com.telsaria.taxi.mobile.driver.db.data.DriverNews
import com.telsaria.taxi.mobile.driver.ui.news.vm.MandatoryNewsDialogViewModel
import com.telsaria.taxi.mobile.driver.ui.news.vm.MandatoryNewsViewModel

class MandatoryNewsDialog : DialogFragment() {
    private val news by lazy {
        // requireArguments throws if the dialog was built without create, so instances must come
        // from the companion factory.
        requireArguments().getSerializable(ARG_NEWS) as DriverNews
    }

    private val viewModel by viewModels<MandatoryNewsDialogViewModel> {
        viewModelFactory { MandatoryNewsDialogViewModel(news) }
    }

    /**
     * Scoped to the activity so it outlives this dialog and can decide what to show after it
     * closes.
     */
    private val mandatoryNewsViewModel by extActivityViewModels<MandatoryNewsViewModel>()

    /**
     * Lazy so onCreateDialog and onCreateView both get the same inflated root instead of two
     * separate layouts.
     */
    private val binding by lazy { LayoutDialogMandatoryNewsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Blocks dismissal by back press or outside touch, so the button is the only way to close
        // the dialog.
        isCancelable = false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape__dialog_main_bg)

        binding.informedButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                // The view model reports the result through state, so dismissal happens in the
                // observer, not here.
                viewModel.readNews()
            }
        })

        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is MandatoryNewsDialogViewModel.State.ShowNewsState -> {
                    binding.titleTextView.text = state.news.title
                    binding.mandatoryNewsBody.apply {
                        text = state.news.body.asHTML()
                        processLinks()
                    }
                }

                is MandatoryNewsDialogViewModel.State.NewsHasBeenRead -> {
                    // Called before dismiss, while the fragment is still attached to its activity.
                    mandatoryNewsViewModel.showMandatoryNewsIfExist()
                    dismiss()
                }
            }
        }
    }

    companion object {
        private const val ARG_NEWS = "ARG_NEWS"

        fun create(driverNews: DriverNews): MandatoryNewsDialog {
            return MandatoryNewsDialog().apply {
                arguments = bundleOf(
                    ARG_NEWS to driverNews
                )
            }
        }
    }
}
