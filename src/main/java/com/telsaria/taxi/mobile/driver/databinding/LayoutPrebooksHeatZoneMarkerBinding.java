/*
 * Binds a layout whose root is a LinearLayout holding one image view, so callers get that image
 * without their own id lookups. Both inflate overloads end in bind, which finds the image by id
 * and either builds the binding or throws with the missing id's resource name.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutPrebooksHeatZoneMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView markerIconImageView;

  private LayoutPrebooksHeatZoneMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView markerIconImageView) {
    this.rootView = rootView;
    this.markerIconImageView = markerIconImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrebooksHeatZoneMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrebooksHeatZoneMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root rather than the parent, which
    // bind needs because it casts that root to LinearLayout; the parent, if any, still supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout__prebooks_heat_zone_marker, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null; the
      // one-argument overload passes null with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrebooksHeatZoneMarkerBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id so the error names the missing view.
    int id;
    missingId: {
      id = R.id.markerIconImageView;
      AppCompatImageView markerIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (markerIconImageView == null) {
        break missingId;
      }

      // A layout whose top element is not a LinearLayout fails here with ClassCastException
      // instead of the missing-view message.
      return new LayoutPrebooksHeatZoneMarkerBinding((LinearLayout) rootView, markerIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
