/*
 * Binds the price-amount card details layout, whose only view is its root text view. Inflate
 * builds it and bind casts the root, storing it both as the root and as the price amounts field.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class LayoutPriceAmountCardDetailsBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * The same object as rootView, because the layout consists of this one text view.
   */
  @NonNull
  public final AppCompatTextView priceAmountsTextView;

  private LayoutPriceAmountCardDetailsBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView priceAmountsTextView) {
    this.rootView = rootView;
    this.priceAmountsTextView = priceAmountsTextView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPriceAmountCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPriceAmountCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the text view as the result so bind can cast it.
    View root = inflater.inflate(R.layout.layout__price_amount_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPriceAmountCardDetailsBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException naming the parameter, since nothing else in
    // bind would check it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for any root that is not an AppCompatTextView.
    AppCompatTextView priceAmountsTextView = (AppCompatTextView) rootView;

    return new LayoutPriceAmountCardDetailsBinding((AppCompatTextView) rootView,
        priceAmountsTextView);
  }
}
