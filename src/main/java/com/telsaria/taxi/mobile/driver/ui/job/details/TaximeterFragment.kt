/*
 * Displays a TaximeterView of a type passed through fragment arguments and keeps it updated from a
 * view model. create puts the type into the arguments, onCreateView builds the view from it, and
 * onViewCreated pushes each successful TaximeterData state into that view.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.TaximeterData
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.TaximeterFragmentViewModel
import com.telsaria.taxi.mobile.driver.ui.views.TaximeterView

class TaximeterFragment : Fragment() {

    /**
     * Read lazily on first use, which happens in onCreateView; without the arguments that create
     * sets, this access throws.
     */
    private val argTaximeterType by lazy {
        requireArguments().getSerializable(
            ARG_TAXIMETER_TYPE
        ) as TaximeterView.TaximeterType
    }

    private val viewModel: TaximeterFragmentViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so updates stop with the view and requireView below has a
        // view to return.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ScreenState.Success<*>) {
                // Other states and non-TaximeterData payloads are skipped; the root is cast to
                // TaximeterView because onCreateView returns one.
                val taximeterData = state.data as? TaximeterData ?: return@observe
                val distance = taximeterData.distance
                val time = taximeterData.journeyTime
                val price = taximeterData.price
                Logger.v("on taximeter data update: distance = $distance, time = $time, price = $price")
                (requireView() as TaximeterView).update(taximeterData)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): TaximeterView {
        return TaximeterView(requireContext(), argTaximeterType)
    }

    companion object {
        private const val ARG_TAXIMETER_TYPE = "ARG_TAXIMETER_TYPE"

        fun create(taximeterType: TaximeterView.TaximeterType) = TaximeterFragment().apply {
            arguments = bundleOf(ARG_TAXIMETER_TYPE to taximeterType)
        }
    }
}
