/*
 * Extends the shared job details screen with Comcab-specific parts: a taxicard button and a
 * price-amount caption are added at runtime into layouts built by the base fragment. The button is
 * inserted hidden right after the price view. It becomes visible only while the fragment-scoped
 * TaxicardButtonViewModel reports Success. The caption is created once in both the card and full
 * details layouts, then refilled on every update. The account and price overrides change what the
 * base class shows for taxicard and custom-finish bookings.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.details

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isCustomFinishFlow
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isTaxicardJob
import com.telsaria.taxi.mobile.driver.comcab.ui.ComcabMainActivityViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.details.vm.TaxicardButtonViewModel
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutJobDetailsTaxicardButtonBinding

class ComcabJobDetailsFragment : JobDetailsFragment() {
  
  private val viewModel: TaxicardButtonViewModel by viewModels()
  
  private lateinit var taxicardButtonBinding: LayoutJobDetailsTaxicardButtonBinding
  
  /**
   * The cast throws ClassCastException on first access if the hosting activity supplies a
   * different view model type.
   */
  private val activityViewModel: ComcabMainActivityViewModel by lazy {
    mainActivityViewModel as ComcabMainActivityViewModel
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    FullStoryManager.setScreenState("JobDetails")
  }
  
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // The base call creates fullDetailsBinding, so the button can only be added after it; when no
    // view is returned, the button binding stays uninitialized.
    val contentView = super.onCreateView(inflater, container, savedInstanceState)
  
    if (contentView != null) {
      // attachToRoot is false: the list supplies the layout params, but the view is added manually
      // so its position can be chosen.
      val taxicardButtonView = layoutInflater.inflate(
        R.layout.layout__job_details_taxicard_button, fullDetailsBinding.detailsList, false
      )
      taxicardButtonView.isGone = true
      taxicardButtonBinding = LayoutJobDetailsTaxicardButtonBinding.bind(taxicardButtonView)
      
      // Placed directly after the price view, e.g. price view at index 3 puts the button at index
      // 4.
      fullDetailsBinding.detailsList.addView(
        taxicardButtonView, fullDetailsBinding.detailsList.indexOfChild(fullDetailsBinding.priceView) + 1
      )
    }
  
    return contentView
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    
    // Any non-Success state hides the button again.
    viewModel.state.observe(viewLifecycleOwner) { screenState ->
      taxicardButtonBinding.taxicardButton.isVisible = screenState is ScreenState.Success<*>
    }
  }

  override fun updateAccountView(booking: Booking) {
    val comcabBooking = booking.comcabBooking
    // Before passenger-on-board, a taxicard job shows the taxicard value as the account name, with
    // account changing hidden; later statuses fall back to the base display.
    if (booking.isTaxicardJob && booking.status.isBeforePob()) {
      fullDetailsBinding.accountView.isVisible = true
      fullDetailsBinding.accountView.binding.changeAccountButton.isGone = true
      fullDetailsBinding.accountView.binding.accountNameTextView.text = comcabBooking.taxicard
    } else {
      super.updateAccountView(booking)
    }
  }

  override fun updateCardDetails(booking: Booking) {
    // The id lookup makes the insertion below run only on the first call; later calls reuse the
    // existing view.
    val priceAmountsView = cardDetailsBinding.cardDetailsLayout.findViewById<AppCompatTextView>(R.id.priceAmountsTextView)
        ?: run {
          val cardDetailsLayout = cardDetailsBinding.cardDetailsLayout

          val constraintSet = ConstraintSet().apply {
            clone(cardDetailsLayout)
          }

          // With a non-null root and no attach flag, inflate attaches the layout and returns the
          // root, so the lookup searches cardDetailsLayout; the !! requires that layout to contain
          // the id.
          val priceAmountsView = layoutInflater.inflate(
            R.layout.layout__price_amount_card_details, cardDetailsLayout
          )
            .findViewById<AppCompatTextView>(R.id.priceAmountsTextView)!!

          // The caption spans the parent width under the expand arrow, and the current address
          // view is re-anchored beneath it, so the caption sits between them.
          constraintSet.apply {
            connect(
              priceAmountsView.id, START, PARENT_ID, START
            )

            connect(
              priceAmountsView.id, TOP, cardDetailsBinding.expandImageView.id, BOTTOM
            )

            connect(
              priceAmountsView.id, END, PARENT_ID, END
            )

            // Dropping the old top anchor first leaves the address view with a single top
            // constraint.
            clear(cardDetailsBinding.currentAddressView.id, TOP)
            connect(
              cardDetailsBinding.currentAddressView.id, TOP, priceAmountsView.id, BOTTOM
            )
          }

          constraintSet.applyTo(cardDetailsLayout)

          priceAmountsView.updateLayoutParams<LayoutParams> {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.WRAP_CONTENT
          }

          return@run priceAmountsView
        }
    
    priceAmountsView.text = getPriceAmountsCaption(booking)

    // The caption is set before the base update runs.
    super.updateCardDetails(booking)
  }

  override fun updateFullDetails(booking: Booking) {
    super.updateFullDetails(booking)
    
    // Rebinding on every update makes the click open the taxicard screen for the latest booking
    // id.
    taxicardButtonBinding.taxicardButton.setOnClickListener(object : SingleClickAdapter() {
      override fun onOneClick(view: View?) {
        activityViewModel.showTaxicardFragment(booking.id)
      }
    })
  
    val priceAmountsView = fullDetailsBinding.detailsList.findViewById<AppCompatTextView>(R.id.priceAmountsTextView)
        ?: run {
          // The caption goes directly after the account view, e.g. account view at index 2 gives
          // index 3.
          val priceAmountIndex = fullDetailsBinding.detailsList.indexOfChild(
            fullDetailsBinding.accountView
          ) + 1
          
          layoutInflater.inflate(R.layout.layout__price_amount_full_details, null)
            .let { layout ->
              fullDetailsBinding.detailsList.addView(layout, priceAmountIndex)
              // The lookup can return null if the inflated layout lacks the id, which the safe
              // cast below tolerates.
              fullDetailsBinding.detailsList.findViewById<AppCompatTextView>(R.id.priceAmountsTextView)
            }
        }
    
    (priceAmountsView as? AppCompatTextView)?.let {
      priceAmountsView.text = getPriceAmountsCaption(booking)
    }
  }

  override fun updatePriceView(booking: Booking, paymentTypes: List<PaymentType>) {
    // The caller's list is replaced in both branches; outside the custom finish flow the booking
    // must have a non-null price.
    val paymentTypes = if (booking.isCustomFinishFlow) {
      // The custom finish flow shows no payment types.
      emptyList<PaymentType>()
    } else {
      booking.price!!.paymentTypes
    }
    super.updatePriceView(booking, paymentTypes)
  }

  private fun getPriceAmountsCaption(booking: Booking): CharSequence {
    // Four cases: meter plus premium highlights only the premium caption; meter alone is plain
    // text; fixed price, with or without premium, is highlighted entirely.
    return if (booking.isTaximeterJob() && booking.isPremiumJob()) {
      val premiumCaption = booking.premiumCaption!!
      val text = getString(
        R.string.comcabJobDetails_priceAmountsTitle, getString(
          R.string.comcabJobDetails_meterPriceAmountTitle
        ), premiumCaption
      )
      // Assumes the format string ends with the premium caption, e.g. text length 20 and caption
      // length 6 colour positions 14 to 20.
      highlight(text, premiumCaption)
    } else if (booking.isTaximeterJob()) {
      getString(R.string.comcabJobDetails_meterPriceAmountTitle)
    } else if (!booking.isTaximeterJob() && booking.isPremiumJob()) {
      val text = getString(
        R.string.comcabJobDetails_priceAmountsTitle, getString(
          R.string.comcabJobDetails_fixedPriceAmountTitle
        ), booking.premiumCaption
      )
      highlight(text, text)
    } else {
      val text = getString(R.string.comcabJobDetails_fixedPriceAmountTitle)
      highlight(text, text)
    }
  }

  
  /**
   * Colours the last highlight.length characters, so highlight must not be longer than string;
   * passing the same string colours all of it. Inclusive bounds also colour text later inserted at
   * either edge.
   */
  private fun ComcabJobDetailsFragment.highlight(string: String, highlight: String): SpannableString {
    return SpannableString(string).also {
      it.setSpan(
        ForegroundColorSpan(requireContext().getColor(R.color.primary_color_red)),
        string.length - highlight.length,
        string.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
      )
    }
  }

}
