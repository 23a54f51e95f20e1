/*
 * Lists line-job services in a ListDialog and returns the one the driver taps. create stores the
 * services as a parcelable ArrayList argument. listItems turns them into items whose click action
 * sets a fragment result under REQUEST_KEY, with the service under REQUEST_RESULT, and then
 * dismisses the dialog. The adapter binds each item to a ServiceViewHolder, which shows the
 * vehicle image, the name and the optional passenger and bag counts.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ListDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogAdapter
import com.telsaria.taxi.mobile.driver.databinding.LayoutItemLineJobServiceBinding
import com.telsaria.taxi.mobile.driver.db.data.LineJobService

/**
 * Lets the driver pick the service of a street-hail (line) job; the chosen service goes back to
 * the caller as a fragment result.
 */
open class LineJobServiceListDialog :
    ListDialog<LineJobServiceDialogItem, LineJobServiceListDialog.ServiceViewHolder>() {

    companion object {
        const val REQUEST_KEY = "LINE_JOB_SERVICE_LIST_DIALOG_REQUEST_KEY"
        const val REQUEST_RESULT = "LINE_JOB_SERVICE_REQUEST_RESULT"
        private const val ARG_SERVICES = "ARG_SERVICES"

        fun create(services: List<LineJobService>) = LineJobServiceListDialog().apply {
            // Wrapped in an ArrayList because the bundle stores a parcelable array list, which is
            // how listItems reads it back.
            arguments = bundleOf(ARG_SERVICES to ArrayList(services))
        }
    }

    override val title: String? get() = getString(R.string.hamburgerMenuFragment_lineJobRequest_msg)

    /**
     * Lazy, so the items are built once per dialog instance; a missing services entry yields an
     * empty list, while missing arguments altogether make requireArguments throw.
     */
    override val listItems: List<LineJobServiceDialogItem> by lazy {
        requireArguments().getParcelableArrayList<LineJobService>(ARG_SERVICES).orEmpty().map { service ->
            LineJobServiceDialogItem(service) {
                Logger.i("Line job service selected: ${service.name}")
                // Callers read the chosen LineJobService from REQUEST_RESULT in a listener
                // registered under REQUEST_KEY on the same fragment manager.
                setFragmentResult(REQUEST_KEY, bundleOf(REQUEST_RESULT to service))
                dismiss()
            }
        }
    }

    override fun getAdapter(items: List<LineJobServiceDialogItem>): ListDialogAdapter<LineJobServiceDialogItem, ServiceViewHolder> =
        object : ListDialogAdapter<LineJobServiceDialogItem, ServiceViewHolder>(items) {
            override fun getItemLayoutResId() = R.layout.layout__item_line_job_service
            override fun onCreateViewHolder(itemView: View) = ServiceViewHolder(itemView)
            override fun onBindViewHolder(holder: ServiceViewHolder, item: LineJobServiceDialogItem) = holder.onBind(item.service)
        }

    class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = LayoutItemLineJobServiceBinding.bind(itemView)

        fun onBind(service: LineJobService) = with(binding) {
            lineJobServiceItemImageView.setImageResource(service.vehicleImage)
            lineJobServiceItemServiceTextView.text = service.name
            lineJobServiceItemPassengerNumberView.showCount(service.numberOfPassengers)
            lineJobServiceItemRegularBagNumberView.showCount(service.numberOfRegularBags)
            lineJobServiceItemLargeBagNumberView.showCount(service.numberOfLargeBags)
        }

        /**
         * A null count hides its view, while 0 stays visible as "0".
         */
        private fun android.widget.TextView.showCount(count: Int?) {
            isVisible = count != null
            text = count?.toString()
        }
    }
}
