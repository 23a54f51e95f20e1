/*
 * Shows chat message templates of one type in a list dialog and returns the one the user taps to
 * the caller as a fragment result. A caller builds the dialog with create, passing a template type
 * and a request key, and listens for that key. It then reads the chosen template from the result
 * bundle with getMessageTemplate. The view model loads the templates: the dialog stays hidden
 * while they load and appears when they arrive.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.templates

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.SimpleListDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.SimpleListDialogAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.SimpleListDialogItem
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.db.data.ChatMessageTemplate
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.ui.chat.templates.vm.ChatTemplatesViewModel

class ChatTemplatesDialog : SimpleListDialog() {

    companion object {
        private const val ARG_TEMPLATES_TYPE = "ARG_TEMPLATES_TYPE"
        private const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        /**
         * The instance comes from fragmentInjector, not a constructor call, and gets its type and
         * request key as fragment arguments.
         */
        fun create(
                templatesType: ChatMessageType,
                requestKey: String
        ): ChatTemplatesDialog {
            return fragmentInjector.chatTemplatesDialog.apply {
                arguments = bundleOf(
                    ARG_TEMPLATES_TYPE to templatesType,
                    ARG_REQUEST_KEY to requestKey
                )
            }
        }

        /**
         * Returns null if the bundle holds no template under the message key.
         */
        fun getMessageTemplate(data: Bundle): ChatMessageTemplate? {
            return data.getParcelable(ARG_MESSAGE)
        }
    }

    /**
     * The factory reads templatesType, which in turn reads the fragment arguments, so the view
     * model can be built only after create has set them.
     */
    private val viewModel: ChatTemplatesViewModel by viewModels {
        viewModelFactory {
            ChatTemplatesViewModel(templatesType)
        }
    }

    override val title: String get() = getString(R.string.chatFragment_messageTemplatesDialog_title)
    /**
     * Empty because the rows are added to the adapter later, when the view model reports success.
     */
    override val listItems: List<SimpleListDialogItem> get() = emptyList()

    val templatesType: ChatMessageType by lazy {
        requireArguments().getSerializable(ARG_TEMPLATES_TYPE) as ChatMessageType
    }
    val requestKey: String by lazy {
        // Throws if the dialog was not built through create, since the key would then be missing.
        requireArguments().getString(ARG_REQUEST_KEY)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Loading -> {
                    hideDialog()
                }
                is ScreenState.Success<*> -> {
                    // If the data is not a list, the cast gives null and the dialog shows with no
                    // new rows.
                    enterDialog()
                    (state.data as? List<ChatMessageTemplate>)?.let { templates ->
                        (listDialogBinding.recyclerView.adapter as SimpleListDialogAdapter).addItems(
                                templates.map { template ->
                                    SimpleListDialogItem(
                                            template.text,
                                            clickAction = {
                                                setFragmentResult(
                                                        requestKey,
                                                        bundleOf(ARG_MESSAGE to template)
                                                )
                                                dismiss()
                                            }
                                    )
                                }
                        )
                    }
                }
            }
        }
    }
}
