/*
 * Binds a RadioGroup and its title text view, inflated directly into a required parent. The parent
 * serves as the binding's root, so getRoot returns the caller's own ViewGroup rather than a new
 * view.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class ViewTripsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioGroup trips;

  @NonNull
  public final AppCompatTextView tripsTitle;

  private ViewTripsBinding(@NonNull View rootView, @NonNull RadioGroup trips,
      @NonNull AppCompatTextView tripsTitle) {
    this.rootView = rootView;
    this.trips = trips;
    this.tripsTitle = tripsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
    // before the inflater attaches anything.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view__trips, parent);
    // bind searches the whole parent in child order. If the parent already held views with the IDs
    // trips or tripsTitle before this call, those earlier views are returned instead of the new
    // ones.
    return bind(parent);
  }

  @NonNull
  public static ViewTripsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.trips;
      RadioGroup trips = ViewBindings.findChildViewById(rootView, id);
      if (trips == null) {
        break missingId;
      }

      id = R.id.tripsTitle;
      AppCompatTextView tripsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripsTitle == null) {
        break missingId;
      }

      return new ViewTripsBinding(rootView, trips, tripsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
