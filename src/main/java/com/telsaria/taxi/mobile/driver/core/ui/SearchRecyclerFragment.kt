/*
 * Adds a hidden "empty search" placeholder on top of the base recycler fragment's views.
 * setEmptySearchState shows the placeholder and hides the error, list, progress and empty views.
 * Each overridden state setter runs the base behaviour first and then hides the placeholder, so
 * switching to any of those states always removes it.
 */
package com.telsaria.taxi.mobile.driver.core.ui

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.databinding.ViewBasePlaceholderRecyclerBinding

abstract class SearchRecyclerFragment<A : RecyclerView.Adapter<out RecyclerView.ViewHolder>> : CommonRecyclerFragment<A>() {

    private lateinit var emptySearchView: View

    /**
     * Inflates the placeholder layout without attaching it, then sets the search image and message
     * and hides the retry button.
     */
    fun getEmptySearchView(rootView: ConstraintLayout): View {
        val emptyView = layoutInflater.inflate(R.layout.view__base_placeholder_recycler, rootView, false)
        ViewBasePlaceholderRecyclerBinding.bind(emptyView).apply {
            placeholderImageView.setImageResource(R.drawable.ic_hamburger_menu_chat)
            placeholderMessage.setText(R.string.common_emptySearch)
            placeholderRetryButton.isVisible = false
        }
        return emptyView
    }

    /**
     * The root view must be a ConstraintLayout or the cast throws. The placeholder is created
     * before super.onViewCreated, so the overridden setters find emptySearchView initialised if
     * they are called from there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        emptySearchView = getEmptySearchView(view as ConstraintLayout)
        emptySearchView.id = View.generateViewId()
        emptySearchView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        emptySearchView.isVisible = false
        view.addView(emptySearchView)
        super.onViewCreated(view, savedInstanceState)
    }

    fun setEmptySearchState() {
        // Returns early when the placeholder is already shown, which skips the repeated hiding and
        // shadow update.
        if (emptySearchView.isVisible) return
        emptySearchView.isVisible = true
        errorView?.isVisible = false
        recyclerBinding.recyclerView.isVisible = false
        recyclerBinding.progressBar.isVisible = false
        emptyView?.isVisible = false
        updateShadowsState()
    }

    override fun setEmptyState(emptyMsg: String?) {
        super.setEmptyState(emptyMsg)
        emptySearchView.isVisible = false
    }

    override fun setErrorState() {
        super.setErrorState()
        emptySearchView.isVisible = false
    }

    override fun setListState() {
        super.setListState()
        emptySearchView.isVisible = false
    }

    override fun setLoadingState() {
        super.setLoadingState()
        emptySearchView.isVisible = false
    }

}
