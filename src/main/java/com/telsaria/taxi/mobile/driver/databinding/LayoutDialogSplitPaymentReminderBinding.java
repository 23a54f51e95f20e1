/*
 * Binds the split payment reminder dialog layout, exposing a LinearLayout root and two
 * AppCompatTextView children for the card and cash text. Both inflate overloads follow the same
 * path: inflate the layout against the optional parent, optionally add it, then bind. bind looks
 * up cardTextView before cashTextView and throws a NullPointerException naming whichever is
 * missing first.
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

public final class LayoutDialogSplitPaymentReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView cardTextView;

  @NonNull
  public final AppCompatTextView cashTextView;

  private LayoutDialogSplitPaymentReminderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView cardTextView, @NonNull AppCompatTextView cashTextView) {
    this.rootView = rootView;
    this.cardTextView = cardTextView;
    this.cashTextView = cashTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSplitPaymentReminderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSplitPaymentReminderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false here, and attaching is done by the addView below. This way bind
    // receives the layout's own root rather than the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.layout__dialog_split_payment_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSplitPaymentReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardTextView;
      AppCompatTextView cardTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardTextView == null) {
        break missingId;
      }

      id = R.id.cashTextView;
      AppCompatTextView cashTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashTextView == null) {
        break missingId;
      }

      return new LayoutDialogSplitPaymentReminderBinding((LinearLayout) rootView, cardTextView,
          cashTextView);
    }
    // Example: if cardTextView exists but cashTextView does not, id was last set to
    // R.id.cashTextView, so the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
