/*
 * Gives typed access to one passenger row: a divider, an action icon, and text views for name,
 * type and phone number. The inflate overloads create the row from R.layout.layout__job_passenger
 * and pass its root to bind. bind finds the five children by id and builds the binding only when
 * every one is present. No field is filled from the root itself; the root is reached only through
 * getRoot.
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
import com.telsaria.taxi.mobile.driver.ui.job.details.views.JobDetailsDividerView;

public final class LayoutJobPassengerBinding implements ViewBinding {
  /**
   * Private root of the row, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JobDetailsDividerView dividerView;

  @NonNull
  public final AppCompatImageView passengerActionButton;

  @NonNull
  public final AppCompatTextView passengerNameTextView;

  @NonNull
  public final AppCompatTextView passengerTypeTextView;

  @NonNull
  public final AppCompatTextView phoneNumberTextView;

  /**
   * Called only by bind, once all five lookups have succeeded.
   */
  private LayoutJobPassengerBinding(@NonNull ConstraintLayout rootView,
      @NonNull JobDetailsDividerView dividerView,
      @NonNull AppCompatImageView passengerActionButton,
      @NonNull AppCompatTextView passengerNameTextView,
      @NonNull AppCompatTextView passengerTypeTextView,
      @NonNull AppCompatTextView phoneNumberTextView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.passengerActionButton = passengerActionButton;
    this.passengerNameTextView = passengerNameTextView;
    this.passengerTypeTextView = passengerTypeTextView;
    this.phoneNumberTextView = phoneNumberTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJobPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJobPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row root rather than the parent because false is passed; attaching, if asked
    // for, is done below.
    View root = inflater.inflate(R.layout.layout__job_passenger, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJobPassengerBinding bind(@NonNull View rootView) {
    // Looks up each required view in order and reports the first one that is missing.
    int id;
    // id holds the last id tried, so the code after the block can report which child was absent.
    missingId: {
      id = R.id.dividerView;
      JobDetailsDividerView dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.passengerActionButton;
      AppCompatImageView passengerActionButton = ViewBindings.findChildViewById(rootView, id);
      if (passengerActionButton == null) {
        break missingId;
      }

      id = R.id.passengerNameTextView;
      AppCompatTextView passengerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (passengerNameTextView == null) {
        break missingId;
      }

      id = R.id.passengerTypeTextView;
      AppCompatTextView passengerTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (passengerTypeTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      AppCompatTextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      // The root is cast unchecked. A layout whose root is not a ConstraintLayout throws
      // ClassCastException here, only after all lookups have succeeded.
      return new LayoutJobPassengerBinding((ConstraintLayout) rootView, dividerView,
          passengerActionButton, passengerNameTextView, passengerTypeTextView, phoneNumberTextView);
    }
    // Example: if passengerNameTextView is missing, the first two lookups succeed and id is
    // R.id.passengerNameTextView at the break. passengerTypeTextView and phoneNumberTextView are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
