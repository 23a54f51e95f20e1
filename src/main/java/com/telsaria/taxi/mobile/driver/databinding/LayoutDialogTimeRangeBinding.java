/*
 * Binds a dialog layout with a ConstraintLayout root, two CustomNumberPicker views and a
 * LinearLayoutCompat named numberPickerContainer. Callers inflate through either overload, which
 * hands the inflated root to bind. bind resolves numberPicker, then numberPickerContainer, then
 * periodPicker, and builds the binding only after all three are found. A missing view ends the
 * lookups and raises a NullPointerException carrying its resource name.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CustomNumberPicker;

public final class LayoutDialogTimeRangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomNumberPicker numberPicker;

  @NonNull
  public final LinearLayoutCompat numberPickerContainer;

  @NonNull
  public final CustomNumberPicker periodPicker;

  private LayoutDialogTimeRangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomNumberPicker numberPicker,
      @NonNull LinearLayoutCompat numberPickerContainer,
      @NonNull CustomNumberPicker periodPicker) {
    this.rootView = rootView;
    this.numberPicker = numberPicker;
    this.numberPickerContainer = numberPickerContainer;
    this.periodPicker = periodPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTimeRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent and no attachment, which leaves the caller
    // to place getRoot into a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTimeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_time_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTimeRangeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.numberPicker;
      // findChildViewById returns null rather than throwing when the id is not found, so each
      // result is checked before the next lookup.
      CustomNumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.numberPickerContainer;
      LinearLayoutCompat numberPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerContainer == null) {
        break missingId;
      }

      id = R.id.periodPicker;
      CustomNumberPicker periodPicker = ViewBindings.findChildViewById(rootView, id);
      if (periodPicker == null) {
        break missingId;
      }

      return new LayoutDialogTimeRangeBinding((ConstraintLayout) rootView, numberPicker,
          numberPickerContainer, periodPicker);
    }
    // Example: a layout lacking periodPicker passes the first two checks, breaks at the third, and
    // reaches here with id equal to R.id.periodPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
