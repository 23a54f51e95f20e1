/*
 * Gives typed access to the five named children of the fragment__vehicle_info_general_page layout,
 * whose root is a ScrollView. Both inflate overloads funnel into bind. bind looks the children up
 * in declaration order and builds an instance only if all five exist; otherwise it throws, naming
 * the first absent id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentVehicleInfoGeneralPageBinding implements ViewBinding {
  /**
   * bind casts the supplied root to ScrollView, so binding a tree with any other root type fails
   * with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout compatibleServicesLayout;

  @NonNull
  public final AppCompatImageView entitySettingsMenuButton;

  @NonNull
  public final TextView regNumberTextView;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View vehicleInfoDivider;

  @NonNull
  public final TextView vehicleModelTextView;

  private FragmentVehicleInfoGeneralPageBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout compatibleServicesLayout,
      @NonNull AppCompatImageView entitySettingsMenuButton, @NonNull TextView regNumberTextView,
      @NonNull View vehicleInfoDivider, @NonNull TextView vehicleModelTextView) {
    this.rootView = rootView;
    this.compatibleServicesLayout = compatibleServicesLayout;
    this.entitySettingsMenuButton = entitySettingsMenuButton;
    this.regNumberTextView = regNumberTextView;
    this.vehicleInfoDivider = vehicleInfoDivider;
    this.vehicleModelTextView = vehicleModelTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleInfoGeneralPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleInfoGeneralPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params, because attachment happens on the next lines; a
    // non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment__vehicle_info_general_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleInfoGeneralPageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // Lookups run in the order listed, so when several views are missing the error names the
    // earliest one, for example compatibleServicesLayout rather than regNumberTextView.
    missingId: {
      id = R.id.compatibleServicesLayout;
      LinearLayout compatibleServicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (compatibleServicesLayout == null) {
        break missingId;
      }

      id = R.id.entitySettingsMenuButton;
      AppCompatImageView entitySettingsMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (entitySettingsMenuButton == null) {
        break missingId;
      }

      id = R.id.regNumberTextView;
      TextView regNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (regNumberTextView == null) {
        break missingId;
      }

      id = R.id.vehicleInfoDivider;
      View vehicleInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoDivider == null) {
        break missingId;
      }

      id = R.id.vehicleModelTextView;
      TextView vehicleModelTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModelTextView == null) {
        break missingId;
      }

      // All five children are non-null by this point, which is what lets the constructor's NonNull
      // parameters hold.
      return new FragmentVehicleInfoGeneralPageBinding((ScrollView) rootView,
          compatibleServicesLayout, entitySettingsMenuButton, regNumberTextView,
          vehicleInfoDivider, vehicleModelTextView);
    }
    // If only the last lookup failed, the message ends with the full resource name, in
    // package:type/entry form, of vehicleModelTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
