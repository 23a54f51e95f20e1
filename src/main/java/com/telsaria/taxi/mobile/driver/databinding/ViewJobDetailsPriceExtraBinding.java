/*
 * Binds the amount and description text views of one price-extra row, whose root is a
 * ConstraintLayout. The inflate overloads create the row detached from any parent unless asked to
 * attach it, and both pass the new root to bind. bind finds each text view by id and fails with
 * the resource name of the first view it cannot find.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewJobDetailsPriceExtraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView extrasListViewExtraAmount;

  @NonNull
  public final AppCompatTextView extrasListViewExtraDescription;

  private ViewJobDetailsPriceExtraBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView extrasListViewExtraAmount,
      @NonNull AppCompatTextView extrasListViewExtraDescription) {
    this.rootView = rootView;
    this.extrasListViewExtraAmount = extrasListViewExtraAmount;
    this.extrasListViewExtraDescription = extrasListViewExtraDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJobDetailsPriceExtraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the row gets no layout params from a parent
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewJobDetailsPriceExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params only. Attaching is done
    // separately below, so bind always receives the row's root rather than the parent. If
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.view__job_details_price_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJobDetailsPriceExtraBinding bind(@NonNull View rootView) {
    int id;
    // The extra's amount is looked up first, so a layout missing both views reports the amount id.
    missingId: {
      id = R.id.extrasListView_extraAmount;
      AppCompatTextView extrasListViewExtraAmount = ViewBindings.findChildViewById(rootView, id);
      if (extrasListViewExtraAmount == null) {
        break missingId;
      }

      id = R.id.extrasListView_extraDescription;
      AppCompatTextView extrasListViewExtraDescription = ViewBindings.findChildViewById(rootView, id);
      if (extrasListViewExtraDescription == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. With any other root type, bind
      // throws ClassCastException after both lookups succeed, instead of a missing-view error.
      return new ViewJobDetailsPriceExtraBinding((ConstraintLayout) rootView,
          extrasListViewExtraAmount, extrasListViewExtraDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
