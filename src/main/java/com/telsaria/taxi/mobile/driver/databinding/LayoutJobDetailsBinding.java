/*
 * Holds typed references to the views of the job details layout so callers can reach them without
 * repeated lookups. Both inflate overloads build the view tree from R.layout.layout__job_details
 * and pass its root to bind. bind finds each required child by id, takes the root itself as
 * fullDetailsLayout, and hands them all to the private constructor. A binding is only returned
 * with every field set; if any required child is missing, bind throws instead of returning a
 * partial object. Callers use getRoot to place the tree on screen and the public fields to fill
 * it.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.AccountView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.DriverNoteView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.PassengerListView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.PriceView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.SpecialInstructionsView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.StopListView;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.VehicleView;

public final class LayoutJobDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same object as fullDetailsLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AccountView accountView;

  @NonNull
  public final LinearLayout detailsList;

  @NonNull
  public final DriverNoteView driverNoteView;

  /**
   * Not found by id: bind casts the root view into this field, so this field and getRoot refer to
   * one view.
   */
  @NonNull
  public final RelativeLayout fullDetailsLayout;

  @NonNull
  public final PassengerListView passengersView;

  @NonNull
  public final FrameLayout photosButton;

  @NonNull
  public final AppCompatTextView photosButtonLabel;

  @NonNull
  public final PriceView priceView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SpecialInstructionsView specialInstructionsView;

  @NonNull
  public final StopListView stopsView;

  @NonNull
  public final VehicleView vehicleView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument reaches it as
   * null.
   */
  private LayoutJobDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull AccountView accountView, @NonNull LinearLayout detailsList,
      @NonNull DriverNoteView driverNoteView, @NonNull RelativeLayout fullDetailsLayout,
      @NonNull PassengerListView passengersView, @NonNull FrameLayout photosButton,
      @NonNull AppCompatTextView photosButtonLabel, @NonNull PriceView priceView,
      @NonNull NestedScrollView scrollView,
      @NonNull SpecialInstructionsView specialInstructionsView, @NonNull StopListView stopsView,
      @NonNull VehicleView vehicleView) {
    this.rootView = rootView;
    this.accountView = accountView;
    this.detailsList = detailsList;
    this.driverNoteView = driverNoteView;
    this.fullDetailsLayout = fullDetailsLayout;
    this.passengersView = passengersView;
    this.photosButton = photosButton;
    this.photosButtonLabel = photosButtonLabel;
    this.priceView = priceView;
    this.scrollView = scrollView;
    this.specialInstructionsView = specialInstructionsView;
    this.stopsView = stopsView;
    this.vehicleView = vehicleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJobDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent. parent is still passed so the root's layout params can be made for that container,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout__job_details, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent with true throws
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJobDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in order and reports the first one that is missing.
    int id;
    // After a break, id holds the id of the lookup that failed, because each check sets it just
    // before searching.
    missingId: {
      id = R.id.accountView;
      AccountView accountView = ViewBindings.findChildViewById(rootView, id);
      if (accountView == null) {
        break missingId;
      }

      id = R.id.detailsList;
      LinearLayout detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      id = R.id.driverNoteView;
      DriverNoteView driverNoteView = ViewBindings.findChildViewById(rootView, id);
      if (driverNoteView == null) {
        break missingId;
      }

      // The root itself serves as fullDetailsLayout. A root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view error.
      RelativeLayout fullDetailsLayout = (RelativeLayout) rootView;

      id = R.id.passengersView;
      PassengerListView passengersView = ViewBindings.findChildViewById(rootView, id);
      if (passengersView == null) {
        break missingId;
      }

      id = R.id.photosButton;
      FrameLayout photosButton = ViewBindings.findChildViewById(rootView, id);
      if (photosButton == null) {
        break missingId;
      }

      id = R.id.photosButtonLabel;
      AppCompatTextView photosButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (photosButtonLabel == null) {
        break missingId;
      }

      id = R.id.priceView;
      PriceView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.specialInstructionsView;
      SpecialInstructionsView specialInstructionsView = ViewBindings.findChildViewById(rootView, id);
      if (specialInstructionsView == null) {
        break missingId;
      }

      id = R.id.stopsView;
      StopListView stopsView = ViewBindings.findChildViewById(rootView, id);
      if (stopsView == null) {
        break missingId;
      }

      id = R.id.vehicleView;
      VehicleView vehicleView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the same root is passed both as
      // rootView and as fullDetailsLayout.
      return new LayoutJobDetailsBinding((RelativeLayout) rootView, accountView, detailsList,
          driverNoteView, fullDetailsLayout, passengersView, photosButton, photosButtonLabel,
          priceView, scrollView, specialInstructionsView, stopsView, vehicleView);
    }
    // Example: if accountView is found but detailsList is not, id holds R.id.detailsList at the
    // break. The message then ends with that id's resource name in Android's package:type/entry
    // form. Views checked later are never searched, so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
