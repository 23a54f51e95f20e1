/*
 * Binds the stop-actions dialog title layout. inflate loads
 * R.layout.layout__dialog_title_stop_actions, optionally adds it to a parent, and passes the root
 * to bind. bind resolves the address text view and the StopLabelView under the ConstraintLayout
 * root and keeps them in public fields, with the same two ids as the remove-stop title binding. If
 * either child is absent, bind throws NullPointerException naming it.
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
import com.telsaria.taxi.mobile.driver.ui.job.details.views.StopLabelView;

public final class LayoutDialogTitleStopActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView stopAddressTextView;

  @NonNull
  public final StopLabelView stopTypeImageView;

  private LayoutDialogTitleStopActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView stopAddressTextView, @NonNull StopLabelView stopTypeImageView) {
    this.rootView = rootView;
    this.stopAddressTextView = stopAddressTextView;
    this.stopTypeImageView = stopTypeImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTitleStopActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTitleStopActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is set, the root is added once by the
    // addView below.
    View root = inflater.inflate(R.layout.layout__dialog_title_stop_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTitleStopActionsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported.
    int id;
    missingId: {
      // Lookups run in order and the first null stops the rest. If the address view is missing, id
      // stays R.id.stopAddressTextView and the StopLabelView is never searched.
      id = R.id.stopAddressTextView;
      AppCompatTextView stopAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopAddressTextView == null) {
        break missingId;
      }

      id = R.id.stopTypeImageView;
      StopLabelView stopTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (stopTypeImageView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutDialogTitleStopActionsBinding((ConstraintLayout) rootView,
          stopAddressTextView, stopTypeImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
