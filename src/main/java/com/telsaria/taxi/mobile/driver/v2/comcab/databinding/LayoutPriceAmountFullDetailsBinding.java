/*
 * Binds a price-amount layout whose root is a LinearLayout holding a divider and a text view, and
 * exposes them as final fields. Both inflate overloads lead into bind, which looks up each child
 * by ID and builds the instance only when every lookup succeeds. A missing child ends in a
 * NullPointerException that names its ID. The private constructor means instances come only from
 * these static methods.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.ui.job.details.views.JobDetailsDividerView;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class LayoutPriceAmountFullDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JobDetailsDividerView accountDivider;

  @NonNull
  public final AppCompatTextView priceAmountsTextView;

  private LayoutPriceAmountFullDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull JobDetailsDividerView accountDivider,
      @NonNull AppCompatTextView priceAmountsTextView) {
    this.rootView = rootView;
    this.accountDivider = accountDivider;
    this.priceAmountsTextView = priceAmountsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPriceAmountFullDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPriceAmountFullDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching. Attachment happens below only on request, so a true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.layout__price_amount_full_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPriceAmountFullDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id on
    // the first missing view. With both children absent, the message names accountDivider.
    missingId: {
      id = R.id.accountDivider;
      JobDetailsDividerView accountDivider = ViewBindings.findChildViewById(rootView, id);
      if (accountDivider == null) {
        break missingId;
      }

      id = R.id.priceAmountsTextView;
      AppCompatTextView priceAmountsTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceAmountsTextView == null) {
        break missingId;
      }

      return new LayoutPriceAmountFullDetailsBinding((LinearLayout) rootView, accountDivider,
          priceAmountsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
