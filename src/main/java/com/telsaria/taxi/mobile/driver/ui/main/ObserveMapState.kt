/*
 * Adjusts the map fragment's padding and my-location button to the current screen state and
 * orientation. Each combined emission clears the map for an empty driver, then sets the padding,
 * then places the button. It reads the activity's map fragment and this fragment's binding views.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.isLandscapeMode
import com.telsaria.taxi.mobile.driver.core.utils.isPortraitMode
import com.telsaria.taxi.mobile.driver.core.utils.isRtl
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.ui.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

// Updates the map on each screen state, waiting for the root view to be laid out so widths are known.
internal fun MainFragment.observeMapState(scope: CoroutineScope) {
    // combine emits nothing until both flows have produced a value. After that, each new map state
    // re-runs the block with the last draw value. flowOn(Dispatchers.Main) keeps this block, with
    // its view reads and map calls, on the main thread.
    viewModel.mapStateFlow
        .combine(binding.root.onDrawSingleFlow()) { state, _ ->
            if (state is MainActivity.State.EmptyDriver) {
                // mapFragment may be null, and then the reset is skipped.
                mainActivity().mapFragment?.run {
                    clearMap()
                    showMyLocation()
                }
            }
            // In portrait all four padding values are zero.
            if (isPortraitMode()) {
                mainActivity().mapFragment?.setMapPadding(0, 0, 0, 0)
            } else {
                // The landscape padding starts at the menu container's width in pixels.
                var rightMapPaddingPx =
                    binding.hamburgerMenuFragmentContainer.width
                // While a booking is in work, the fragment container's width is added. For
                // example, 300 px + 400 px gives 700 px.
                if (state is MainActivity.State.BookingInWork) {
                    rightMapPaddingPx += binding.fragmentContainer.width
                }
                // The padding goes in the first argument, or in the third under RTL. The other
                // three stay 0.
                mainActivity().mapFragment?.setMapPadding(
                    if (isRtl()) 0 else rightMapPaddingPx,
                    0,
                    if (isRtl()) rightMapPaddingPx else 0,
                    0
                )
            }
            // The button is placed for an empty driver in any orientation, and for every state in
            // landscape. In portrait with any other state this call is skipped.
            if (state is MainActivity.State.EmptyDriver || isLandscapeMode()) {
                // Uses the menu button's current y and 24 dp converted to pixels.
                mainActivity().mapFragment?.setMyLocationButtonPosition(
                    binding.menuButton.y,
                    24.dpToPx()
                )
            }
        }
        .flowOn(Dispatchers.Main)
        .launchIn(scope)
}
