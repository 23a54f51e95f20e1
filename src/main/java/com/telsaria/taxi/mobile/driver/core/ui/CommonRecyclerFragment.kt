/*
 * Base fragment that shows a RecyclerView inside a ConstraintLayout and switches between four
 * states: loading spinner, list, an optional empty view and an optional error view. On view
 * creation it adds the subclass's empty and error views to the root, hidden, and configures the
 * recycler. It then either builds the adapter through initAdapter, starting in loading, or
 * reattaches an adapter kept from an earlier view and shows the list. The adapter setter keeps one
 * data observer registered, so inserts, removals and full changes call updateEmptyStatus, which
 * picks the empty or list state from the item count. Once scroll shadows are enabled, they are
 * recomputed after every state change and every scroll.
 */
package com.telsaria.taxi.mobile.driver.core.ui

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.databinding.FragmentCommonRecyclerBinding
import com.telsaria.taxi.mobile.driver.databinding.ViewBasePlaceholderRecyclerBinding
import com.telsaria.taxi.mobile.driver.ui.views.DividerItemDecoration
import kotlin.math.roundToInt

/**
 * A is the adapter type; subclasses build it in initAdapter and may supply placeholders by
 * overriding getEmptyView and getErrorView.
 */
abstract class CommonRecyclerFragment<A : RecyclerView.Adapter<out RecyclerView.ViewHolder>> : BaseFragment(), EmptyStateProvider {
    /**
     * Both flags stay false until enableScrollShadows runs, so until then updateShadowsState
     * changes no shadow view.
     */
    private var isTopShadowEnabled = false
    private var isBottomShadowEnabled = false
    val recyclerBinding: FragmentCommonRecyclerBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentCommonRecyclerBinding::class.java)::bind
    )

    /**
     * Null means there is no dedicated view; the empty and error states then show the recycler
     * itself instead.
     */
    var emptyView: View? = null
    var errorView: View? = null

    /**
     * The observer is removed from the old adapter before it is added to the new one, so it never
     * listens to two adapters; assigning null detaches both. The setter reads recyclerBinding, so
     * it needs a live view.
     */
    open var adapter: A? = null
        set(value) {
            field?.unregisterAdapterDataObserver(adapterDataObserver)
            field = value
            field?.registerAdapterDataObserver(adapterDataObserver)
            recyclerBinding.recyclerView.adapter = value
        }

    abstract fun initAdapter(): A

    /**
     * Created once on first use and reused across adapter swaps, so the register and unregister
     * calls in the setter always pair on the same instance.
     */
    open val adapterDataObserver: BaseAdapterDataObserver by lazy { BaseAdapterDataObserver(this) }

    /**
     * Looked up on every access; it is null when there is no view, and then addViewToRoot adds
     * nothing.
     */
    private val rootView: ConstraintLayout?
        get() = view?.findViewById(R.id.rootView)

    override fun getLayoutId() = R.layout.fragment__common_recycler

    /**
     * The adapter outlives each view, because onDestroyView only detaches it from the recycler, so
     * the observer is unregistered only when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        adapter?.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the destroyed recycler's reference to the adapter, while the fragment keeps the
        // adapter for the next onViewCreated.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = null
        super.onDestroyView()
    }

    private fun addViewToRoot(view: View) {
        // Each placeholder gets a fresh id, fills the root and starts hidden, so only the state
        // methods reveal it.
        view.id = View.generateViewId()
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        view.layoutParams = params
        view.isVisible = false
        rootView?.addView(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The second also is not a safe call, so it runs even when the getter returns null;
        // emptyView and errorView are therefore reset on every view recreation rather than keeping
        // views from the old hierarchy.
        rootView?.let { rooView ->
            getEmptyView(rooView)?.also(::addViewToRoot).also { emptyView = it }
            getErrorView(rooView)?.also(::addViewToRoot).also { errorView = it }
        }
        setupRecyclerView(recyclerBinding.recyclerView)
        // On first creation the fragment shows loading and then builds the adapter, whose setter
        // registers the observer. With a retained adapter, it reattaches the adapter if
        // onDestroyView cleared it and goes straight to the list.
        if (adapter == null) {
            setDefaultState()
            adapter = initAdapter()
        } else {
            if (recyclerBinding.recyclerView.adapter == null) recyclerBinding.recyclerView.adapter = adapter
            setListState()
        }
    }

    open fun setDefaultState() {
        setLoadingState()
    }

    /**
     * A non-empty emptyMsg replaces the placeholder text; null or empty leaves the previous text.
     * A custom emptyView must contain placeholderMessage. If there is no emptyView and the
     * recycler is already visible, nothing changes.
     */
    open fun setEmptyState(emptyMsg: String? = null) {
        Logger.d("setEmptyState")
        if (emptyView == null) {
            if (recyclerBinding.recyclerView.isVisible) return
            recyclerBinding.recyclerView.isVisible = true
            recyclerBinding.progressBar.isVisible = false
            errorView?.isVisible = false
        } else {
            if (emptyView!!.isVisible) return
            emptyView?.apply {
                isVisible = true
                if (!emptyMsg.isNullOrEmpty()) findViewById<TextView>(R.id.placeholderMessage)!!.text = emptyMsg
            }
            recyclerBinding.recyclerView.isVisible = false
            recyclerBinding.progressBar.isVisible = false
            errorView?.isVisible = false
        }

        updateShadowsState()
    }

    /**
     * Same pattern as setEmptyState: if there is no errorView, the recycler itself becomes
     * visible.
     */
    open fun setErrorState() {
        Logger.d("setErrorState")
        if (errorView == null) {
            if (recyclerBinding.recyclerView.isVisible) return
            recyclerBinding.recyclerView.isVisible = true
            recyclerBinding.progressBar.isVisible = false
            emptyView?.isVisible = false
        } else {
            if (errorView!!.isVisible) return
            errorView!!.isVisible = true
            recyclerBinding.recyclerView.isVisible = false
            recyclerBinding.progressBar.isVisible = false
            emptyView?.isVisible = false
        }

        updateShadowsState()
    }

    open fun setListState() {
        Logger.d("setListState")
        // The guard checks only the recycler's visibility; coming from loading, the recycler is
        // hidden, so the switch goes ahead.
        if (recyclerBinding.recyclerView.isVisible) return
        recyclerBinding.recyclerView.isVisible = true
        recyclerBinding.progressBar.isVisible = false
        emptyView?.isVisible = false
        errorView?.isVisible = false

        updateShadowsState()
    }

    open fun setLoadingState() {
        Logger.d("setLoadingState")
        // startProgress runs only when loading begins, because the guard returns while the spinner
        // is already visible.
        if (recyclerBinding.progressBar.isVisible) return
        recyclerBinding.progressBar.isVisible = true
        recyclerBinding.recyclerView.isVisible = false
        emptyView?.isVisible = false
        errorView?.isVisible = false
        recyclerBinding.progressBar.startProgress()

        updateShadowsState()
    }

    open fun getEmptyView(rootView: ConstraintLayout): View? {
        return null
    }

    open fun getErrorView(rootView: ConstraintLayout): View? {
        return null
    }

    /**
     * Resolves messageResId to a string and delegates to the String overload; an iconTintColor of
     * -1 means no tint is applied.
     */
    fun buildSimpleEmptyView(
        @DrawableRes iconResId: Int,
        iconTintColor: Int = -1,
        @StringRes messageResId: Int,
        retry: (() -> Unit)? = null
    ) = buildSimpleEmptyView(
        iconResId = iconResId,
        iconTintColor = iconTintColor,
        message = getString(messageResId),
        retry = retry
    )

    fun buildSimpleEmptyView(
        @DrawableRes iconResId: Int,
        iconTintColor: Int = -1,
        message: String,
        retry: (() -> Unit)? = null
    ): View {
        // Inflated against rootView without attaching; addViewToRoot later attaches it with
        // match-parent params.
        val view = layoutInflater.inflate(R.layout.view__base_placeholder_recycler, rootView, false)
        val viewBinding = ViewBasePlaceholderRecyclerBinding.bind(view)

        viewBinding.placeholderImageView.apply {
            setImageResource(iconResId)
            if (iconTintColor != -1) {
                setColorFilter(iconTintColor, PorterDuff.Mode.SRC_IN)
            }
        }
        viewBinding.placeholderMessage.text = message

        viewBinding.placeholderRetryButton.apply {
            // Without a retry callback the button is hidden; otherwise the callback runs from
            // onOneClick.
            if (retry == null) isVisible = false
            else setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    retry.invoke()
                }
            })
        }
        return view
    }

    /**
     * Keeps the layout's own icon and message and only wires the retry button.
     */
    fun buildSimpleErrorView(retry: (() -> Unit)? = null): View {
        val view = layoutInflater.inflate(R.layout.view__base_placeholder_recycler, rootView, false)
        val viewBinding = ViewBasePlaceholderRecyclerBinding.bind(view)
        viewBinding.placeholderRetryButton.apply {
            if (retry == null) isVisible = false
            else setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    retry.invoke()
                }
            })
        }
        return view
    }

    /**
     * Runs on every onViewCreated before the adapter is attached, so each new recycler gets its
     * own layout manager, animator and divider.
     */
    open fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = setupLayoutManager()
        recyclerView.itemAnimator = DefaultItemAnimator()
        setupRecyclerDivider(recyclerView)
    }

    open fun setupLayoutManager(): LinearLayoutManager = LinearLayoutManager(requireContext())

    open fun setupRecyclerDivider(recyclerView: RecyclerView) {
        // Margins of 16dp on every side and a 1dp divider, both rounded to whole pixels; no
        // divider is drawn after the last item.
        val margin = 16f.dpToPx().roundToInt()
        val itemDecoration = DividerItemDecoration()
            .setDivider(requireContext(), R.drawable.shape__list_divider)
            .apply {
                dividerLeftMargin = margin
                dividerRightMargin = margin
                topMargin = margin
                bottomMargin = margin
                enableFooterDivider = false
                dividerHeight = 1f.dpToPx().roundToInt()
            }

        recyclerView.addItemDecoration(itemDecoration)
    }


    // EmptyStateProvider impl
    override fun updateEmptyStatus() {
        // An adapter with no items shows the empty state, otherwise the list. Shadows wait for the
        // next pre-draw because canScrollVertically is only accurate after layout.
        if (view == null) return
        // With a null adapter, itemCount is null, which is not 0, so the list state is chosen.
        if (adapter?.itemCount == 0) setEmptyState() else setListState()
        OneShotPreDrawListener.add(recyclerBinding.recyclerView) {
            updateShadowsState()
        }
    }

    /**
     * Each call adds one more scroll listener, and the flags keep their latest values.
     */
    fun enableScrollShadows(isTopShadowEnabled: Boolean = true, isBottomShadowEnabled: Boolean = true) {
        this.isTopShadowEnabled = isTopShadowEnabled
        this.isBottomShadowEnabled = isBottomShadowEnabled
        recyclerBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateShadowsState()
            }
        })
    }

    /**
     * canScrollVertically(-1) is true when content lies above the viewport and (1) when content
     * lies below; a hidden recycler clears both shadows.
     */
    fun updateShadowsState() {
        if (isTopShadowEnabled) {
            recyclerBinding.topShadowView.isSelected =
                recyclerBinding.recyclerView.isVisible && recyclerBinding.recyclerView.canScrollVertically(-1)
        }
        if (isBottomShadowEnabled) {
            recyclerBinding.bottomShadowView.isSelected =
                recyclerBinding.recyclerView.isVisible && recyclerBinding.recyclerView.canScrollVertically(1)
        }
    }

    /**
     * Only full changes, inserts and removals re-check the state; item updates and moves leave the
     * count unchanged, so they are not handled.
     */
    open class BaseAdapterDataObserver(var emptyStateProvider: EmptyStateProvider) :
        RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            emptyStateProvider.updateEmptyStatus()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            emptyStateProvider.updateEmptyStatus()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            emptyStateProvider.updateEmptyStatus()
        }
    }
}
