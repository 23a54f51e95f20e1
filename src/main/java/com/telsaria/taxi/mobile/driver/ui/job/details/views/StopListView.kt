/*
 * Builds a vertical list of a job's stops inside one ConstraintLayout and rebuilds every child
 * from scratch on each updateViews call. Each stop gets a label and a details view side by side. A
 * stop may also get a transport marker under its label, a dashed connector from the previous
 * stop's label or marker, and a thin divider before the next stop. Each binding helper clones the
 * layout's current constraints, adds its own and applies them at once, so the helpers must run in
 * the same order the views are added. After the stops, the add-stop divider is re-added below the
 * lowest of the last details view and the last label or marker.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.AddressType
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import kotlin.math.roundToInt

class StopListView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val currentStopBgColor = getColor(R.color.stop_label_current_bg)
    private val nextStopBgColor = getColor(R.color.stop_label_future_bg)

    private val stopMarkerSize = 24f.dpToPx().roundToInt()
    private val defaultMarginAbsolute = 16f
    private val defaultMargin = defaultMarginAbsolute.dpToPx().roundToInt()
    private val halfOfDefaultMargin = (defaultMarginAbsolute / 2).dpToPx().roundToInt()

    /**
     * Created once and reused: updateViews removes it with all other children and re-adds it last,
     * so the id given in init stays the same across rebuilds.
     */
    private val addStopButtonDividerView = JobDetailsDividerView(context)

    /**
     * Handed to each StopDetailsView only when that view is created, so a listener set after
     * updateViews reaches views only after the next updateViews call.
     */
    private var actionButtonOnClickListener: ((view: View?, stop: Stop, orderType: Stop.OrderType) -> Unit)? = null

    init {
        addStopButtonDividerView.id = View.generateViewId()
    }

    fun setActionButtonOnClickListener(onClick: (view: View?, stop: Stop, orderType: Stop.OrderType) -> Unit) {
        actionButtonOnClickListener = onClick
    }

    fun setAddButtonOnClickListener(onClick: (view: View) -> Unit) {
        // Passed straight to the reused divider view, so unlike the action listener it takes
        // effect without a rebuild.
        addStopButtonDividerView.setAddButtonOnClickListener(onClick)
    }

    fun updateStopWaitingTime(stop: Stop, waitingTime: Int) {
        // Finds the details view by the stop id that initStopDetailsView stored as its tag. If no
        // view has that tag the call does nothing. The waiting time is always shown with the
        // CURRENT order type, whatever the stop's real order.
        findViewWithTag<StopDetailsView?>(stop.id)?.updateWaitingTime(waitingTime, Stop.OrderType.CURRENT)
    }

    fun updateViews(
        stops: List<Stop>,
        status: JobStatus? = null,
        nextStop: Stop? = null,
        displayShortCaption: Boolean = false,
        booking: Booking? = null
    ) {
        // Drops every child, the add-stop divider included, so each call starts from an empty
        // layout; with an empty stops list only the add-stop divider is added back.
        this.removeAllViews()

        // Views of the latest stop handled, carried into the next iteration so the next stop can
        // attach below them; after the loop they describe the last stop.
        var lastStopLabelView: StopLabelView? = null
        var lastStopDetails: StopDetailsView? = null
        // Holds the last stop's label, or its marker image for a non-regular address: whichever is
        // lowest in the label column, where the next connector starts.
        var lastStopAddressImageView: View? = null
        var lastStopsDivider: View? = null

        stops.forEachIndexed { i, stop ->
            val isCurrentStop = stop == nextStop
            // A stop equal to nextStop is CURRENT even when completed; other completed stops are
            // PASSED and the rest FUTURE.
            val stopOrderType = when {
                isCurrentStop -> Stop.OrderType.CURRENT
                stop.isCompleted -> Stop.OrderType.PASSED
                else -> Stop.OrderType.FUTURE
            }
            val isStopAvailable = stop.isStopActionsAvailable(booking)

            // Without a booking the waiting time passed in is 0.
            lastStopDetails = initStopDetailsView(
                stop = stop,
                stopOrderType = stopOrderType,
                waitingTime = booking?.calculateStopWaitingTime(stop) ?: 0,
                displayShortCaption = displayShortCaption,
                stopActionsAvailable = isStopAvailable
            )
            lastStopLabelView = initStopLabelView(stop = stop, stopOrderType = stopOrderType)

            // Starts from the constraints already applied and adds the horizontal pairing plus the
            // top anchor. It applies them before the later helpers re-clone the layout, so those
            // helpers build on these constraints.
            val constraintSet = ConstraintSet().also {
                it.clone(this)
                bindDetailsToLabel(it, lastStopDetails!!.id, lastStopLabelView!!.id)

                if (i == 0) {
                    bindLabelAndDetailsToParentTop(it, lastStopDetails!!.id, lastStopLabelView!!.id)
                } else {
                    // The previous iteration sets a divider for every stop but the last, so for i
                    // > 0 this divider is always present.
                    lastStopsDivider?.let { divider ->
                        bindLabelAndDetailsWithDivider(
                            constraintSet = it,
                            stopDetailsId = lastStopDetails!!.id,
                            stopLabelId = lastStopLabelView!!.id,
                            stopDividerId = divider.id
                        )
                    }
                }

                it.applyTo(this)
            }

            // The connector leading into stop i uses stop i's order type and status, and runs from
            // the previous stop's label or marker down to this stop's label.
            if (i != 0) {
                initStopsConnectorView(orderType = stopOrderType, status = status).also {
                    lastStopAddressImageView?.let { addressImageView ->
                        bindConnectorWithCurrAndPrevLabel(
                            constraintSet = constraintSet,
                            stopsConnectorId = it.id,
                            prevLabelId = addressImageView.id,
                            currLabelId = lastStopLabelView!!.id
                        )
                    }
                }
            }

            // Regular addresses have no marker, so the label itself is where the next connector
            // starts.
            if (stop.address.type.isRegularAddress) {
                lastStopAddressImageView = lastStopLabelView
            } else {
                lastStopAddressImageView = initAddressImageView(stop, stopOrderType).also {
                    bindLabelWithAddressImage(constraintSet, it.id, lastStopLabelView!!.id)
                }
            }

            // The last stop gets no divider; its bottom is tied to the add-stop divider instead.
            if (i != stops.lastIndex) {
                lastStopsDivider = initStopsDivider().also {
                    bindDividerWithDetailsAndParent(constraintSet, it.id, lastStopDetails!!.id)
                }
            }
        }

        addView(addStopButtonDividerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Ties the bottoms of the last details view and the last label-column view to the add-stop
        // divider's top with vertical bias 0, so both stay at the top of the space between their
        // top anchor and the divider.
        bindBottomViewsWithDivider(ConstraintSet(), lastStopDetails, lastStopAddressImageView)
        // The barrier follows whichever of the two views is lower, and the add-stop divider's top
        // is tied to it, so the divider sits below both.
        val bottomBarrier = initBottomBarrier(lastStopDetails, lastStopAddressImageView)
        bindBottomBarrierToAddStopsButton(ConstraintSet(), addStopButtonDividerView.id, bottomBarrier.id)
    }

    /**
     * Pairs label and details horizontally. The label starts defaultMargin from the parent start
     * and the details reach the parent end. Each is linked to the other with halfOfDefaultMargin,
     * forming a chain across the width.
     */
    private fun bindDetailsToLabel(constraintSet: ConstraintSet, stopDetailsId: Int, stopLabelId: Int) {
        constraintSet.connect(stopLabelId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, defaultMargin)
        constraintSet.connect(stopLabelId, ConstraintSet.END, stopDetailsId, ConstraintSet.START, halfOfDefaultMargin)
        constraintSet.connect(stopDetailsId, ConstraintSet.START, stopLabelId, ConstraintSet.END, halfOfDefaultMargin)
        constraintSet.connect(stopDetailsId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    }

    /**
     * Centres the marker under the label, halfOfDefaultMargin below it. The clone overwrites
     * whatever the passed set held, so only constraints already applied to the layout carry over.
     */
    private fun bindLabelWithAddressImage(constraintSet: ConstraintSet, addressImageId: Int, stopLabelId: Int) {
        constraintSet.clone(this)
        constraintSet.connect(addressImageId, ConstraintSet.TOP, stopLabelId, ConstraintSet.BOTTOM, halfOfDefaultMargin)
        constraintSet.connect(addressImageId, ConstraintSet.START, stopLabelId, ConstraintSet.START)
        constraintSet.connect(addressImageId, ConstraintSet.END, stopLabelId, ConstraintSet.END)
        constraintSet.applyTo(this)
    }

    /**
     * The label gets an extra defaultMargin from the top while the details start flush, so the
     * label sits lower than the top edge of the details.
     */
    private fun bindLabelAndDetailsToParentTop(constraintSet: ConstraintSet, stopDetailsId: Int, stopLabelId: Int) {
        constraintSet.connect(stopDetailsId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(stopLabelId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, defaultMargin)
    }

    /**
     * Same offsets as for the first stop, but measured from the bottom of the previous stop's
     * divider.
     */
    private fun bindLabelAndDetailsWithDivider(constraintSet: ConstraintSet, stopDetailsId: Int, stopLabelId: Int, stopDividerId: Int) {
        constraintSet.connect(stopDetailsId, ConstraintSet.TOP, stopDividerId, ConstraintSet.BOTTOM)
        constraintSet.connect(stopLabelId, ConstraintSet.TOP, stopDividerId, ConstraintSet.BOTTOM, defaultMargin)
    }

    /**
     * Places the divider defaultMargin below the details view, from the details' start to the
     * parent end, so the divider does not run under the label column.
     */
    private fun bindDividerWithDetailsAndParent(constraintSet: ConstraintSet, stopsDividerId: Int, stopsDetailsId: Int) {
        constraintSet.clone(this)
        constraintSet.connect(stopsDividerId, ConstraintSet.TOP, stopsDetailsId, ConstraintSet.BOTTOM, defaultMargin)
        constraintSet.connect(stopsDividerId, ConstraintSet.START, stopsDetailsId, ConstraintSet.START)
        constraintSet.connect(stopsDividerId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.applyTo(this)
    }

    /**
     * Ties the add-stop view's top to the barrier's bottom.
     */
    private fun bindBottomBarrierToAddStopsButton(constraintSet: ConstraintSet, addStopsButtonId: Int, bottomBarrierId: Int) {
        constraintSet.clone(this)
        constraintSet.connect(addStopsButtonId, ConstraintSet.TOP, bottomBarrierId, ConstraintSet.BOTTOM)
        constraintSet.applyTo(this)
    }

    private fun bindBottomViewsWithDivider(constraintSet: ConstraintSet, stopDetailsView: View?, previousStopLabelBottomView: View?) {
        constraintSet.clone(this)
        bindBottomViewWithDivider(constraintSet, stopDetailsView)
        bindBottomViewWithDivider(constraintSet, previousStopLabelBottomView)
        constraintSet.applyTo(this)
    }

    /**
     * Does nothing for a null view, which happens when the stops list is empty.
     */
    private fun bindBottomViewWithDivider(constraintSet: ConstraintSet, view: View?) {
        view?.let {
            constraintSet.connect(it.id, ConstraintSet.BOTTOM, addStopButtonDividerView.id, ConstraintSet.TOP)
            constraintSet.setVerticalBias(it.id, 0f)
        }
    }

    /**
     * The connector's width follows the previous label or marker through start and end
     * constraints. Its height fills the gap from that view's bottom to the current label's top,
     * leaving halfOfDefaultMargin at each end. This sizing relies on the 0 x 0 layout params set
     * in initStopsConnectorView.
     */
    private fun bindConnectorWithCurrAndPrevLabel(constraintSet: ConstraintSet, stopsConnectorId: Int, prevLabelId: Int, currLabelId: Int) {
        constraintSet.clone(this)
        constraintSet.connect(stopsConnectorId, ConstraintSet.TOP, prevLabelId, ConstraintSet.BOTTOM, halfOfDefaultMargin)
        constraintSet.connect(stopsConnectorId, ConstraintSet.START, prevLabelId, ConstraintSet.START)
        constraintSet.connect(stopsConnectorId, ConstraintSet.END, prevLabelId, ConstraintSet.END)
        constraintSet.connect(stopsConnectorId, ConstraintSet.BOTTOM, currLabelId, ConstraintSet.TOP, halfOfDefaultMargin)
        constraintSet.applyTo(this)
    }

    private fun initStopDetailsView(stop: Stop, waitingTime: Int, stopOrderType: Stop.OrderType, displayShortCaption: Boolean, stopActionsAvailable: Boolean): StopDetailsView {
        return StopDetailsView(context).also {
            it.id = View.generateViewId()
            // The stop id as tag is what lets updateStopWaitingTime find this view later.
            it.tag = stop.id
            it.updateView(stop, waitingTime, stopOrderType, displayShortCaption, stopActionsAvailable, actionButtonOnClickListener)
            addView(it)
        }
    }

    private fun initStopLabelView(stop: Stop, stopOrderType: Stop.OrderType): StopLabelView {
        return StopLabelView(context).also {
            it.id = View.generateViewId()
            it.updateView(stop, stopOrderType)
            addView(it)
        }
    }

    private fun initAddressImageView(stop: Stop, stopOrderType: Stop.OrderType): AppCompatImageView {
        return AppCompatImageView(context).also {
            it.id = View.generateViewId()
            // A square of stopMarkerSize, which is 24 run through dpToPx and rounded.
            it.layoutParams = LayoutParams(stopMarkerSize, stopMarkerSize)

            // Only ship, airport and train get a drawable; any other non-regular type passes
            // resource id 0.
            val markerResId = when (stop.address.type) {
                AddressType.SHIP -> R.drawable.ic_stop_ferry
                AddressType.AIRPORT -> R.drawable.ic_stop_airport
                AddressType.TRAIN -> R.drawable.ic_stop_train
                else -> 0
            }
            it.setImageResource(markerResId)

            // Only the CURRENT stop uses the current colour; PASSED and FUTURE markers share the
            // future colour.
            val colorStateList = ColorStateList.valueOf(
                if (stopOrderType == Stop.OrderType.CURRENT) currentStopBgColor else nextStopBgColor
            )
            it.imageTintList = colorStateList

            addView(it)
        }
    }

    private fun initStopsConnectorView(orderType: Stop.OrderType, status: JobStatus?): StopsConnectorView {
        // For the current stop the connector is full while waiting or at drop-off, partly filled otherwise
        val progressValue = when (orderType) {
            Stop.OrderType.FUTURE -> 0f
            Stop.OrderType.CURRENT ->
                if (status?.isStopAndWait() == true || status?.isAtDropOff() == true)
                    1f
                else status?.let {0.4f} ?: 0f
            Stop.OrderType.PASSED -> 1f
        }

        return StopsConnectorView(context).also {
            it.id = View.generateViewId()
            // In a ConstraintLayout a 0 size means match-constraint, so the size comes entirely
            // from bindConnectorWithCurrAndPrevLabel.
            it.layoutParams = LayoutParams(0, 0)
            it.progressValue = progressValue
            addView(it)
        }
    }

    private fun initStopsDivider(): View {
        return View(context).also {
            it.id = View.generateViewId()
            it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.job_details_divider))
            // Width 0 lets the constraints set the span; height is 1 run through dpToPx and
            // rounded.
            addView(it, LayoutParams(0, 1f.dpToPx().roundToInt()))
        }
    }

    private fun initBottomBarrier(stopDetailsView: View?, previousStopLabelBottomView: View?): Barrier {
        return Barrier(context).also {
            it.id = View.generateViewId()
            it.type = Barrier.BOTTOM
            it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            // No details view gives an empty barrier. A details view with no label-column view
            // gives only the details id. Otherwise both ids are referenced.
            val referencedIds = when {
                stopDetailsView == null -> intArrayOf()
                previousStopLabelBottomView == null -> intArrayOf(stopDetailsView.id)
                else -> intArrayOf(stopDetailsView.id, previousStopLabelBottomView.id)
            }
            it.referencedIds = referencedIds
            addView(it)
        }
    }
}
