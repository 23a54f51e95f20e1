/*
 * Binds the electric vehicle marker layout. inflate loads
 * R.layout.layout__electric_vehicle_marker, attaches it to a parent only when asked, and bind
 * finds the charger icon image and the power text view under the ConstraintLayout root. Callers
 * reach the two views through the public fields and the root through getRoot.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutElectricVehicleMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView chargerIconImageView;

  @NonNull
  public final TextView powerTextView;

  private LayoutElectricVehicleMarkerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView chargerIconImageView, @NonNull TextView powerTextView) {
    this.rootView = rootView;
    this.chargerIconImageView = chargerIconImageView;
    this.powerTextView = powerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutElectricVehicleMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutElectricVehicleMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the addView below is the single attach step. A given parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.layout__electric_vehicle_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutElectricVehicleMarkerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported.
    int id;
    missingId: {
      // If the icon is present but the power view is absent, the break leaves id at
      // R.id.powerTextView and the message names it.
      id = R.id.chargerIconImageView;
      AppCompatImageView chargerIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (chargerIconImageView == null) {
        break missingId;
      }

      id = R.id.powerTextView;
      // powerTextView is typed as a plain TextView. The view with this id must be a TextView or a
      // subclass, or the assignment fails with ClassCastException.
      TextView powerTextView = ViewBindings.findChildViewById(rootView, id);
      if (powerTextView == null) {
        break missingId;
      }

      return new LayoutElectricVehicleMarkerBinding((ConstraintLayout) rootView,
          chargerIconImageView, powerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
