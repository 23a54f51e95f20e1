/*
 * Binds the final-price dialog layout, exposing each part as a final field: a LinearLayout root
 * with title, price, main-amount and additional-amount text views and a positive ButtonView.
 * inflate turns the layout resource into a view tree and passes it to bind. bind resolves all five
 * children and either returns the binding or throws, naming the first view it could not find.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonView;

public final class LayoutDialogFinalPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView additionalAmountTextView;

  @NonNull
  public final AppCompatTextView mainAmountTextView;

  @NonNull
  public final ButtonView positiveButton;

  @NonNull
  public final AppCompatTextView priceTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private LayoutDialogFinalPriceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView additionalAmountTextView,
      @NonNull AppCompatTextView mainAmountTextView, @NonNull ButtonView positiveButton,
      @NonNull AppCompatTextView priceTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.additionalAmountTextView = additionalAmountTextView;
    this.mainAmountTextView = mainAmountTextView;
    this.positiveButton = positiveButton;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogFinalPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogFinalPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can supply layout params. Attaching is done
    // by the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout__dialog_final_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogFinalPriceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Checks run in the order the fields are listed. With additionalAmountTextView and
    // mainAmountTextView present but positiveButton absent, id stops at positiveButton and the
    // later views are never looked up.
    missingId: {
      id = R.id.additionalAmountTextView;
      AppCompatTextView additionalAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (additionalAmountTextView == null) {
        break missingId;
      }

      id = R.id.mainAmountTextView;
      AppCompatTextView mainAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainAmountTextView == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      ButtonView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      AppCompatTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new LayoutDialogFinalPriceBinding((LinearLayout) rootView, additionalAmountTextView,
          mainAmountTextView, positiveButton, priceTextView, titleTextView);
    }
    // Reached only through a break. The numeric id is turned into its resource name, so the
    // message reads as a package:type/name string rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
