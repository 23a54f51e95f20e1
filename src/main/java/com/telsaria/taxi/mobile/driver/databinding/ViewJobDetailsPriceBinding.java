/*
 * Binds the widgets of the job-details price layout (client, driver, main and additional payment
 * rows, an extras list, dividers and a barrier) to typed fields, so callers can reach them without
 * their own lookups. The layout is inflated straight into a container the caller supplies, and
 * that container then becomes the root the binding is built from. bind walks the required ids one
 * after another and keeps the current id in a local, so the first lookup that comes back null can
 * be reported by its resource name. A binding is built only after every lookup has succeeded, so
 * each public field is non-null and fixed for the binding's life.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.JobDetailsDividerView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.PaymentDividerView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class ViewJobDetailsPriceBinding implements ViewBinding {
  /**
   * The view the lookups were made against; after inflate this is the caller's parent container,
   * not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final JobDetailsDividerView addExtraDividerView;

  @NonNull
  public final AppCompatImageView additionalPaymentActionButton;

  @NonNull
  public final AppCompatImageView additionalPaymentImageView;

  @NonNull
  public final ConstraintLayout additionalPaymentLayout;

  @NonNull
  public final AppCompatTextView additionalPaymentTextView;

  @NonNull
  public final AppCompatTextView additionalPaymentTitleTextView;

  @NonNull
  public final ConstraintLayout clientPriceLayout;

  @NonNull
  public final AppCompatTextView clientPriceTextView;

  @NonNull
  public final AppCompatTextView clientPriceTitleTextView;

  @NonNull
  public final ConstraintLayout driverPriceLayout;

  @NonNull
  public final AppCompatTextView driverPriceTextView;

  @NonNull
  public final AppCompatTextView driverPriceTitleTextView;

  @NonNull
  public final AppCompatTextView extraTitleTextView;

  /**
   * Only the container is bound; rows placed inside it later are not tracked by this binding.
   */
  @NonNull
  public final LinearLayout extrasListLayout;

  @NonNull
  public final AppCompatImageView mainPaymentActionButton;

  @NonNull
  public final AppCompatImageView mainPaymentImageView;

  @NonNull
  public final ConstraintLayout mainPaymentLayout;

  @NonNull
  public final AppCompatTextView mainPaymentTextView;

  @NonNull
  public final AppCompatTextView mainPaymentTitleTextView;

  @NonNull
  public final JobDetailsDividerView paymentDivider;

  /**
   * The Barrier is looked up and held like the other views, so removing it from the layout makes
   * bind fail just as a missing text view would.
   */
  @NonNull
  public final Barrier priceBarrier;

  @NonNull
  public final PaymentDividerView priceDivider;

  @NonNull
  public final JobDetailsDividerView pricesDivider;

  /**
   * Stores the views exactly as bind resolved them and does no lookups or checks of its own.
   * Several parameters share a type, so arguments passed in the wrong order would still compile
   * and bind the wrong widget to a field.
   */
  private ViewJobDetailsPriceBinding(@NonNull View rootView,
      @NonNull JobDetailsDividerView addExtraDividerView,
      @NonNull AppCompatImageView additionalPaymentActionButton,
      @NonNull AppCompatImageView additionalPaymentImageView,
      @NonNull ConstraintLayout additionalPaymentLayout,
      @NonNull AppCompatTextView additionalPaymentTextView,
      @NonNull AppCompatTextView additionalPaymentTitleTextView,
      @NonNull ConstraintLayout clientPriceLayout, @NonNull AppCompatTextView clientPriceTextView,
      @NonNull AppCompatTextView clientPriceTitleTextView,
      @NonNull ConstraintLayout driverPriceLayout,
      @NonNull AppCompatTextView driverPriceTextView,
      @NonNull AppCompatTextView driverPriceTitleTextView,
      @NonNull AppCompatTextView extraTitleTextView, @NonNull LinearLayout extrasListLayout,
      @NonNull AppCompatImageView mainPaymentActionButton,
      @NonNull AppCompatImageView mainPaymentImageView,
      @NonNull ConstraintLayout mainPaymentLayout, @NonNull AppCompatTextView mainPaymentTextView,
      @NonNull AppCompatTextView mainPaymentTitleTextView,
      @NonNull JobDetailsDividerView paymentDivider, @NonNull Barrier priceBarrier,
      @NonNull PaymentDividerView priceDivider, @NonNull JobDetailsDividerView pricesDivider) {
    this.rootView = rootView;
    this.addExtraDividerView = addExtraDividerView;
    this.additionalPaymentActionButton = additionalPaymentActionButton;
    this.additionalPaymentImageView = additionalPaymentImageView;
    this.additionalPaymentLayout = additionalPaymentLayout;
    this.additionalPaymentTextView = additionalPaymentTextView;
    this.additionalPaymentTitleTextView = additionalPaymentTitleTextView;
    this.clientPriceLayout = clientPriceLayout;
    this.clientPriceTextView = clientPriceTextView;
    this.clientPriceTitleTextView = clientPriceTitleTextView;
    this.driverPriceLayout = driverPriceLayout;
    this.driverPriceTextView = driverPriceTextView;
    this.driverPriceTitleTextView = driverPriceTitleTextView;
    this.extraTitleTextView = extraTitleTextView;
    this.extrasListLayout = extrasListLayout;
    this.mainPaymentActionButton = mainPaymentActionButton;
    this.mainPaymentImageView = mainPaymentImageView;
    this.mainPaymentLayout = mainPaymentLayout;
    this.mainPaymentTextView = mainPaymentTextView;
    this.mainPaymentTitleTextView = mainPaymentTitleTextView;
    this.paymentDivider = paymentDivider;
    this.priceBarrier = priceBarrier;
    this.priceDivider = priceDivider;
    this.pricesDivider = pricesDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJobDetailsPriceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with an exception naming "parent", because the layout's
    // views need a container to go into and that container becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the new views to a non-null parent. Its
    // return value is ignored because parent itself is the root used for binding.
    inflater.inflate(R.layout.view__job_details_price, parent);
    // Binding against parent means the lookups search everything under parent, not only the views
    // just added.
    return bind(parent);
  }

  @NonNull
  public static ViewJobDetailsPriceBinding bind(@NonNull View rootView) {
    // Declared outside the block so that the id of the failing lookup survives the break and
    // reaches the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only one missing id is
      // reported even if several are absent. For example, if addExtraDividerView is found but
      // additionalPaymentActionButton is not, id holds R.id.additionalPaymentActionButton when the
      // block is left, and the remaining lookups never run.
      id = R.id.addExtraDividerView;
      JobDetailsDividerView addExtraDividerView = ViewBindings.findChildViewById(rootView, id);
      if (addExtraDividerView == null) {
        break missingId;
      }

      id = R.id.additionalPaymentActionButton;
      AppCompatImageView additionalPaymentActionButton = ViewBindings.findChildViewById(rootView, id);
      if (additionalPaymentActionButton == null) {
        break missingId;
      }

      id = R.id.additionalPaymentImageView;
      AppCompatImageView additionalPaymentImageView = ViewBindings.findChildViewById(rootView, id);
      if (additionalPaymentImageView == null) {
        break missingId;
      }

      id = R.id.additionalPaymentLayout;
      ConstraintLayout additionalPaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (additionalPaymentLayout == null) {
        break missingId;
      }

      id = R.id.additionalPaymentTextView;
      AppCompatTextView additionalPaymentTextView = ViewBindings.findChildViewById(rootView, id);
      if (additionalPaymentTextView == null) {
        break missingId;
      }

      id = R.id.additionalPaymentTitleTextView;
      AppCompatTextView additionalPaymentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (additionalPaymentTitleTextView == null) {
        break missingId;
      }

      id = R.id.clientPriceLayout;
      ConstraintLayout clientPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (clientPriceLayout == null) {
        break missingId;
      }

      id = R.id.clientPriceTextView;
      AppCompatTextView clientPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (clientPriceTextView == null) {
        break missingId;
      }

      id = R.id.clientPriceTitleTextView;
      AppCompatTextView clientPriceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (clientPriceTitleTextView == null) {
        break missingId;
      }

      id = R.id.driverPriceLayout;
      ConstraintLayout driverPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (driverPriceLayout == null) {
        break missingId;
      }

      id = R.id.driverPriceTextView;
      AppCompatTextView driverPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverPriceTextView == null) {
        break missingId;
      }

      id = R.id.driverPriceTitleTextView;
      AppCompatTextView driverPriceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverPriceTitleTextView == null) {
        break missingId;
      }

      id = R.id.extraTitleTextView;
      AppCompatTextView extraTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (extraTitleTextView == null) {
        break missingId;
      }

      id = R.id.extrasListLayout;
      LinearLayout extrasListLayout = ViewBindings.findChildViewById(rootView, id);
      if (extrasListLayout == null) {
        break missingId;
      }

      id = R.id.mainPaymentActionButton;
      AppCompatImageView mainPaymentActionButton = ViewBindings.findChildViewById(rootView, id);
      if (mainPaymentActionButton == null) {
        break missingId;
      }

      id = R.id.mainPaymentImageView;
      AppCompatImageView mainPaymentImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainPaymentImageView == null) {
        break missingId;
      }

      id = R.id.mainPaymentLayout;
      ConstraintLayout mainPaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainPaymentLayout == null) {
        break missingId;
      }

      id = R.id.mainPaymentTextView;
      AppCompatTextView mainPaymentTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainPaymentTextView == null) {
        break missingId;
      }

      id = R.id.mainPaymentTitleTextView;
      AppCompatTextView mainPaymentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainPaymentTitleTextView == null) {
        break missingId;
      }

      id = R.id.paymentDivider;
      JobDetailsDividerView paymentDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentDivider == null) {
        break missingId;
      }

      id = R.id.priceBarrier;
      Barrier priceBarrier = ViewBindings.findChildViewById(rootView, id);
      if (priceBarrier == null) {
        break missingId;
      }

      id = R.id.priceDivider;
      PaymentDividerView priceDivider = ViewBindings.findChildViewById(rootView, id);
      if (priceDivider == null) {
        break missingId;
      }

      id = R.id.pricesDivider;
      JobDetailsDividerView pricesDivider = ViewBindings.findChildViewById(rootView, id);
      if (pricesDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the arguments must follow the constructor's
      // parameter order field for field.
      return new ViewJobDetailsPriceBinding(rootView, addExtraDividerView,
          additionalPaymentActionButton, additionalPaymentImageView, additionalPaymentLayout,
          additionalPaymentTextView, additionalPaymentTitleTextView, clientPriceLayout,
          clientPriceTextView, clientPriceTitleTextView, driverPriceLayout, driverPriceTextView,
          driverPriceTitleTextView, extraTitleTextView, extrasListLayout, mainPaymentActionButton,
          mainPaymentImageView, mainPaymentLayout, mainPaymentTextView, mainPaymentTitleTextView,
          paymentDivider, priceBarrier, priceDivider, pricesDivider);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/entry; for
    // example, when the barrier is absent the message ends in id/priceBarrier.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a partial binding, keeps every field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
