/*
 * Binds a pickup-area filter button layout whose only view is its root text view. Inflate builds
 * it and passes it to bind, which casts the root and stores it twice, as the root and as the named
 * field.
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

public final class LayoutItemPickupAreaFilterButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * The same object as rootView, since the button is the layout root.
   */
  @NonNull
  public final AppCompatTextView pickupAreaFilterButton;

  private LayoutItemPickupAreaFilterButtonBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView pickupAreaFilterButton) {
    this.rootView = rootView;
    this.pickupAreaFilterButton = pickupAreaFilterButton;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemPickupAreaFilterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemPickupAreaFilterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the text view itself as the returned view.
    View root = inflater.inflate(R.layout.layout__item_pickup_area_filter_button, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemPickupAreaFilterButtonBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this check is what turns a null root into a
    // NullPointerException naming the rootView parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    AppCompatTextView pickupAreaFilterButton = (AppCompatTextView) rootView;

    return new LayoutItemPickupAreaFilterButtonBinding((AppCompatTextView) rootView,
        pickupAreaFilterButton);
  }
}
