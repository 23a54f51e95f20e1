/*
 * Binds layout__dialog_mileage, a ConstraintLayout root holding a distance unit label and a
 * mileage edit text, to typed fields. inflate creates the layout and calls bind, which finds the
 * label first and then the edit text, and throws as soon as one of them is absent. A returned
 * binding therefore always has both children set.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutDialogMileageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView distanceUnitTextView;

  @NonNull
  public final AppCompatEditText mileageEditText;

  private LayoutDialogMileageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView distanceUnitTextView, @NonNull AppCompatEditText mileageEditText) {
    this.rootView = rootView;
    this.distanceUnitTextView = distanceUnitTextView;
    this.mileageEditText = mileageEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMileageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMileageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value. With true, LayoutInflater would
    // return the parent, and bind would search it instead.
    View root = inflater.inflate(R.layout.layout__dialog_mileage, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMileageBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the id of the child view that was not found.
    int id;
    missingId: {
      id = R.id.distanceUnitTextView;
      TextView distanceUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitTextView == null) {
        break missingId;
      }

      id = R.id.mileageEditText;
      AppCompatEditText mileageEditText = ViewBindings.findChildViewById(rootView, id);
      if (mileageEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutDialogMileageBinding((ConstraintLayout) rootView, distanceUnitTextView,
          mileageEditText);
    }
    // When only the edit text is missing, id holds the mileageEditText id at this point and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
