package com.telsaria.taxi.mobile.driver.ui.chat.messages

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SearchRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.TextChangedAdapter
import com.telsaria.taxi.mobile.driver.core.utils.addAdjustContentLayoutListener
import com.telsaria.taxi.mobile.driver.core.utils.getAdjustContentLayoutListener
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.removeAdjustContentLayoutListener
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.databinding.FragmentChatBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutToolbarSearchBinding
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.ui.chat.messages.adapters.ChatAdapter
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatMessageModel
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import com.telsaria.taxi.mobile.driver.ui.chat.templates.ChatTemplatesDialog
import com.telsaria.taxi.mobile.driver.ui.chat.views.setupSearchViews
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Shared chat screen; subclasses supply the template type and the view model that drives messages,
 * search and sending.
 */
@ExperimentalCoroutinesApi
abstract class ChatFragment : SearchRecyclerFragment<ChatAdapter>(), SystemBackController {

    override fun getLayoutId() = R.layout.fragment__chat

    internal val binding: FragmentChatBinding by viewBinding()

    internal val searchToolbarBinding: LayoutToolbarSearchBinding by viewBinding()

    abstract val templatesType: ChatMessageType

    abstract val viewModel: ChatViewModel

    /**
     * Created once per fragment so the same listener instance can be removed in onPause that was
     * added in onResume.
     */
    private val contentLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = getAdjustContentLayoutListener()

    override fun setupRecyclerDivider(recyclerView: RecyclerView) {}

    override fun getEmptyView(rootView: ConstraintLayout) = buildSimpleEmptyView(
        R.drawable.ic_hamburger_menu_chat,
        message = getString(R.string.chatFragment_emptyMessage)
    ) { viewModel.reloadChatMessages() }

    override fun getErrorView(rootView: ConstraintLayout) = buildSimpleErrorView { viewModel.reloadChatMessages() }

    /**
     * The keyboard is hidden before delegating to the activity's default back handling so it does
     * not stay open over the previous screen.
     */
    override fun onBackPressed() {
        binding.enterMessageEditText.systemKeyboard(View.GONE)
        mainActivity().superOnBackPressed()
    }

    override fun initAdapter(): ChatAdapter = ChatAdapter()

    /**
     * The layout listener and unread-scroll observer are attached only while resumed, so list
     * inserts during pause do not move the scroll position.
     */
    override fun onPause() {
        super.onPause()

        removeAdjustContentLayoutListener(contentLayoutListener)
        adapter?.unregisterAdapterDataObserver(scrollToUnreadAdapterObserver)
    }

    /**
     * Registration mirrors onPause; if the adapter is still null here, the observer stays
     * unregistered until the next resume.
     */
    override fun onResume() {
        super.onResume()

        addAdjustContentLayoutListener(contentLayoutListener)
        adapter?.registerAdapterDataObserver(scrollToUnreadAdapterObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableScrollShadows()
        setErrorNotificationVisible(false, null)

        binding.errorNotificationRetryButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                viewModel.reloadChatMessages()
            }
        })

        // Initial state of the send button must match the current text, since the watcher below
        // only reacts to later edits.
        binding.editTextActionButton.isEnabled = !binding.enterMessageEditText.text.isNullOrEmpty()
        binding.templateMessagesButton.hide()

        binding.templateMessagesEditTextButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                binding.templateMessagesEditTextButton.systemKeyboard(View.GONE)
                showSelectTemplateMessageDialog()
            }
        })

        binding.templateMessagesButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                showSelectTemplateMessageDialog()
            }
        })

        searchToolbarBinding.backButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                onBackPressed()
            }
        })

        // Only Success states reach the cast below; loading and error states are dropped by the
        // filter, so the cast cannot fail on them.
        val chatMessages = SuccessStateFilterFlow(viewModel.state.asFlow())
            .map { (it as ScreenState.Success<PagingData<ChatMessageModel>>).data }
        // collectLatest drops a pending submitData when newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            chatMessages.collectLatest { adapter?.submitData(it) }
        }
        adapter?.onReadCallback = { viewModel.readMessage(it) }

        binding.enterMessageEditText.addTextChangedListener(object : TextChangedAdapter() {
            override fun afterTextChanged(text: Editable?) {
                // Updates only while the field is focused, so programmatic text changes without
                // focus leave the button state untouched.
                if (binding.enterMessageEditText.hasFocus()) {
                    // Blank text (spaces only) keeps sending disabled, unlike the initial check
                    // which only tests for empty.
                    binding.editTextActionButton.isEnabled = !text.isNullOrBlank()
                }
            }
        })

        binding.editTextActionButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                viewModel.sendMessageText(binding.enterMessageEditText.text.toString())
            }
        })

        // The watcher is added on each entry to CREATED and removed by awaitClose when the view
        // lifecycle drops below it, so listeners do not pile up.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                callbackFlow<CharSequence?> {
                    val watcher = searchToolbarBinding.searchEditText.doAfterTextChanged { trySend(it) }
                    awaitClose { searchToolbarBinding.searchEditText.removeTextChangedListener(watcher) }
                }.collect { onSearchTextChanged(it) }
            }
        }

        setupSearchViews(view as ViewGroup, R.drawable.ic_ab_back, "", viewModel.uiState.value.searchText) {}
        observeUiStates(view)

        // Receives the template chosen in the dialog under the same key passed to
        // ChatTemplatesDialog.create; a null template sends nothing.
        setFragmentResultListener(MESSAGE_TEMPLATE_REQUEST_KEY) { _, messageBundle ->
            val messageTemplate = ChatTemplatesDialog.getMessageTemplate(messageBundle)
            if (messageTemplate != null) {
                viewModel.sendMessageText(messageTemplate.text)
            }
        }
    }

    private fun observeUiStates(view: View) {
        val uiState = viewModel.uiState
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectSearchTitle(uiState, view) }
                launch { collectSendButtonVisibility(uiState, this@ChatFragment) }
                launch { SendMessageLayoutCollector(uiState, this@ChatFragment).run() }
                launch { EditMessageVisibilityCollector(uiState, this@ChatFragment).run() }
                launch {
                    TemplatesButtonMapFlow(uiState).distinctUntilChanged()
                        .collect { TemplatesButtonVisibilityAction(this@ChatFragment).run(it) }
                }
                launch { observeSendingProgress(uiState) }
                launch { observeAnyError(uiState) }
                launch { TrueOnlyFlow(uiState.map { it.editMessageClearEvent }).collect { clearEnteredMessage(it) } }
                launch { adapter?.loadStateFlow?.collect { onRefreshLoadStates(it) } }
            }
        }
    }

    private fun showSelectTemplateMessageDialog() {
        showDialogFragment(
            ChatTemplatesDialog.create(
                templatesType,
                MESSAGE_TEMPLATE_REQUEST_KEY
            )
        )
    }
    /**
     * A null message falls back to the generic network error text.
     */
    internal fun setErrorNotificationVisible(isVisible: Boolean, errorMessage: String?) {
        binding.errorGroup.isVisible = isVisible
        binding.errorNotificationMessageTextView.text = errorMessage
            ?: getString(R.string.networkError)
    }

    /**
     * A null search text becomes the string "null" through toString.
     */
    internal fun onSearchTextChanged(text: CharSequence?) {
        viewModel.search(text.toString())
    }

    // Scrolls to the first unread message, or to the last message if all are read
    private val scrollToUnreadAdapterObserver = object : RecyclerView.AdapterDataObserver() {
        // Any insert scrolls to the first unread item; with no unread item it scrolls to the last
        // position, which is -1 for an empty adapter.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            (adapter?.findUnreadItemIndex() ?: if (adapter != null) adapter!!.itemCount - 1 else null)
                ?.let { unreadIndex ->
                    recyclerBinding.recyclerView.scrollToPosition(unreadIndex)
                }
        }
    }

    companion object {
        private const val MESSAGE_TEMPLATE_REQUEST_KEY = "MESSAGE_TEMPLATE_REQUEST_KEY"
    }
}
