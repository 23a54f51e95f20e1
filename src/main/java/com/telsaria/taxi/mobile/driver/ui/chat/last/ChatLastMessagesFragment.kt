/*
 * Shows a searchable, paged list of the latest chat messages and opens the controller or passenger
 * chat for a tapped message. The view model supplies the paging data and the current search text.
 * Each emitted page is reshaped before it reaches the adapter. Controller messages are also handed
 * to the adapter directly, and when no search is active they are dropped and a single header built
 * from an empty controller message takes their place. A second collector turns the adapter's
 * refresh load state into the loading, empty, list or error screen, and navigation goes through
 * MainActivityViewModel.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.last

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.TerminalSeparatorType
import androidx.paging.filter
import androidx.paging.insertHeaderItem
import androidx.paging.map
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.SearchRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.databinding.LayoutToolbarSearchBinding
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.LastChatMessage
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.chat.last.adapters.ChatLastMessagesAdapter
import com.telsaria.taxi.mobile.driver.ui.chat.last.vm.ChatLastMessagesViewModel
import com.telsaria.taxi.mobile.driver.ui.chat.views.setupSearchViews
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@ExperimentalPagingApi
@ExperimentalCoroutinesApi
class ChatLastMessagesFragment : SearchRecyclerFragment<ChatLastMessagesAdapter>() {

    override fun getLayoutId() = R.layout.fragment__chat_rooms
    private val viewModel: ChatLastMessagesViewModel by viewModels()
    private val mainActivityViewModel: MainActivityViewModel by extActivityViewModels()
    /**
     * Binds the search toolbar inside this fragment's view; it provides the back button and the
     * search field whose keyboard is hidden when an item is picked.
     */
    private val searchToolbarBinding: LayoutToolbarSearchBinding by FragmentViewBindingProperty(
        FragmentViewBinder(LayoutToolbarSearchBinding::class.java)::bind
    )

    override fun getEmptyView(rootView: ConstraintLayout): View? =
        buildSimpleEmptyView(R.drawable.ic_passenger_chat_empty, rootView.getColor(R.color.jobs_recycler_empty_text), R.string.chatRoomsFragment_empty)

    override fun getErrorView(rootView: ConstraintLayout): View =
        buildSimpleErrorView { viewModel.onChatRoomsReload() }

    @ExperimentalCoroutinesApi
    @ExperimentalPagingApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableScrollShadows()
        searchToolbarBinding.backButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                onBackClicked(view)
            }
        })

        (view as ViewGroup).setupSearchViews(R.drawable.ic_ab_close,
            getString(R.string.chatRoomsFragment_title),
            viewModel.searchText,
            this::onSearchTextChanged)

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // collectLatest drops work on an older PagingData as soon as a newer one arrives,
                // for example after the search text changes.
                viewModel.messagesFlow.collectLatest { list ->
                    Logger.v("on adapter data update ${viewModel.searchText}")
                    // Paging maps items lazily as pages load, so setControllerMessage runs for
                    // each controller message as it is reached, and the item passes through
                    // unchanged.
                    adapter?.submitData(list.map {
                        if (it.chatMessage.type == ChatMessageType.CONTROLLER) {
                            adapter?.setControllerMessage(it)
                        }
                        it
                    }.let {
                        // without a search query controller messages are replaced by a single header item
                        if (viewModel.searchText.isNullOrBlank()) {
                            // searchText is read when each PagingData is emitted. SOURCE_COMPLETE
                            // shows the header once the local paging source reaches the start of
                            // the list, without waiting for a remote mediator.
                            it.filter { m -> m.chatMessage.type != ChatMessageType.CONTROLLER }
                                .insertHeaderItem(TerminalSeparatorType.SOURCE_COMPLETE, LastChatMessage(ChatMessage.getEmptyControllerMessage(), 0))
                        } else {
                            it
                        }
                    })
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                adapter?.loadStateFlow?.collectLatest { loadState ->
                    Logger.v("adapter:refresh list state update. load state ${loadState.refresh}")
                    // Only the refresh state picks the screen, so a failing append or prepend does
                    // not switch to the error view.
                    when (loadState.refresh) {
                        is LoadState.NotLoading -> {
                            // Empty only when nothing is shown and no more pages can be appended.
                            // An empty first page with more pages pending still gets the list
                            // state.
                            if (adapter?.itemCount == 0 && loadState.append.endOfPaginationReached) {
                                setEmptyState()
                            } else {
                                setListState()
                            }

                        }
                        is LoadState.Loading -> {
                            // The loading screen appears only over an empty list, so refreshing
                            // existing content keeps the list visible.
                            if (adapter?.itemCount == 0) {
                                setLoadingState()
                            }
                        }
                        is LoadState.Error -> {
                            setErrorState()
                        }
                    }

                }
            }
        }


    }

    /**
     * The adapter reports each click with the message and its position.
     */
    override fun initAdapter(): ChatLastMessagesAdapter = ChatLastMessagesAdapter(this::onListItemSelected)

    /**
     * Left empty so the list gets no divider.
     */
    override fun setupRecyclerDivider(recyclerView: RecyclerView) {
    }

    private fun onBackClicked(view: View?) {
        activity?.onBackPressed()
    }

    private fun onSearchTextChanged(text: CharSequence?) {
        viewModel.onSearchTextChanged(text.toString())
    }

    private fun onListItemSelected(chatMessage: ChatMessage, position: Int) {
        // The keyboard is hidden before navigating so it does not stay open over the next screen.
        searchToolbarBinding.searchEditText.systemKeyboard(View.GONE)
        val ownerId = chatMessage.ownerId
        // The controller chat opens with or without an ownerId; a passenger message needs one.
        if (chatMessage.type.isController) {
            mainActivityViewModel.showChatControllerFragment(ownerId)
        } else ownerId?.let {
            if (chatMessage.type.isPassenger) {
                mainActivityViewModel.showChatPassengerFragment(ownerId, chatMessage.passengerName ?: "", true)
            }
        }
    }

    companion object {
        fun create() = ChatLastMessagesFragment()
    }
}
