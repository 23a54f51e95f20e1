/*
 * Binds the fragment__job_details_flight_eta layout, a ConstraintLayout holding three text views
 * and two image views. inflate builds the tree and then calls bind. bind resolves all five
 * children by id in a fixed order and stops at the first one it cannot find. A binding is created
 * only when every child is present, so callers can use any public field without a null check.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentJobDetailsFlightEtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView delayTextView;

  @NonNull
  public final AppCompatTextView etaDateTextView;

  @NonNull
  public final AppCompatTextView flightNumberTextView;

  @NonNull
  public final AppCompatImageView planeIcon;

  /**
   * Declared as an image view, not a button. Any click handling has to be attached to this view by
   * the caller.
   */
  @NonNull
  public final AppCompatImageView updateButton;

  private FragmentJobDetailsFlightEtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView delayTextView, @NonNull AppCompatTextView etaDateTextView,
      @NonNull AppCompatTextView flightNumberTextView, @NonNull AppCompatImageView planeIcon,
      @NonNull AppCompatImageView updateButton) {
    this.rootView = rootView;
    this.delayTextView = delayTextView;
    this.etaDateTextView = etaDateTextView;
    this.flightNumberTextView = flightNumberTextView;
    this.planeIcon = planeIcon;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobDetailsFlightEtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobDetailsFlightEtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lends layout params; the view joins parent solely through the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment__job_details_flight_eta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobDetailsFlightEtaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order delay, ETA date, flight number, plane icon, update button. If both
    // planeIcon and updateButton are absent, the exception names planeIcon because its check runs
    // first.
    missingId: {
      id = R.id.delayTextView;
      // findChildViewById is generic, so the assignment casts the found view. A view with this id
      // but another class throws ClassCastException rather than returning null.
      AppCompatTextView delayTextView = ViewBindings.findChildViewById(rootView, id);
      if (delayTextView == null) {
        break missingId;
      }

      id = R.id.etaDateTextView;
      AppCompatTextView etaDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (etaDateTextView == null) {
        break missingId;
      }

      id = R.id.flightNumberTextView;
      AppCompatTextView flightNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (flightNumberTextView == null) {
        break missingId;
      }

      id = R.id.planeIcon;
      AppCompatImageView planeIcon = ViewBindings.findChildViewById(rootView, id);
      if (planeIcon == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AppCompatImageView updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root that is not a
      // ConstraintLayout therefore fails here with ClassCastException, not earlier.
      return new FragmentJobDetailsFlightEtaBinding((ConstraintLayout) rootView, delayTextView,
          etaDateTextView, flightNumberTextView, planeIcon, updateButton);
    }
    // Reached only through a break, so id always holds the last id assigned, which is the one
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
