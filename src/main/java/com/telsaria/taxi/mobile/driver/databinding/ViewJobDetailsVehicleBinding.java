/*
 * Binds a divider and the title, model and registration-number text views of the vehicle section
 * of job details. As with the other container-inflated layouts, inflate puts the views into a
 * non-null parent and binds against that parent. bind either returns a binding holding all four
 * views or throws, naming the first id it could not find.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.JobDetailsDividerView;

public final class ViewJobDetailsVehicleBinding implements ViewBinding {
  /**
   * The container bind searched; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final JobDetailsDividerView vehicleDivider;

  @NonNull
  public final AppCompatTextView vehicleInfoModel;

  @NonNull
  public final AppCompatTextView vehicleInfoRegNumber;

  @NonNull
  public final AppCompatTextView vehicleInfoTitle;

  private ViewJobDetailsVehicleBinding(@NonNull View rootView,
      @NonNull JobDetailsDividerView vehicleDivider, @NonNull AppCompatTextView vehicleInfoModel,
      @NonNull AppCompatTextView vehicleInfoRegNumber,
      @NonNull AppCompatTextView vehicleInfoTitle) {
    this.rootView = rootView;
    this.vehicleDivider = vehicleDivider;
    this.vehicleInfoModel = vehicleInfoModel;
    this.vehicleInfoRegNumber = vehicleInfoRegNumber;
    this.vehicleInfoTitle = vehicleInfoTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJobDetailsVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent there is nowhere to add the views and nothing to bind against, so null
    // fails fast.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the views to parent. The inflate result is not kept because parent, not a new view,
    // becomes the root.
    inflater.inflate(R.layout.view__job_details_vehicle, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewJobDetailsVehicleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for which id is reported: vehicleDivider is checked first, so a layout
      // missing both it and vehicleInfoTitle reports vehicleDivider.
      id = R.id.vehicleDivider;
      JobDetailsDividerView vehicleDivider = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDivider == null) {
        break missingId;
      }

      id = R.id.vehicleInfoModel;
      AppCompatTextView vehicleInfoModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoModel == null) {
        break missingId;
      }

      id = R.id.vehicleInfoRegNumber;
      AppCompatTextView vehicleInfoRegNumber = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoRegNumber == null) {
        break missingId;
      }

      id = R.id.vehicleInfoTitle;
      AppCompatTextView vehicleInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoTitle == null) {
        break missingId;
      }

      // All four views were found, so every field of the new binding is non-null.
      return new ViewJobDetailsVehicleBinding(rootView, vehicleDivider, vehicleInfoModel,
          vehicleInfoRegNumber, vehicleInfoTitle);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
