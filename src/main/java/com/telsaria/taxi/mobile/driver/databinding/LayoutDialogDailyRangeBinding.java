/*
 * Binds the named child views of the R.layout.layout__dialog_daily_range tree: an hours label, a
 * CustomNumberPicker and the FrameLayout around it. inflate builds the tree, adds it to a parent
 * only on request, and then calls bind. bind looks up each child by id in a fixed order and keeps
 * typed references next to the RelativeLayout root. A lookup that returns null stops the search
 * and becomes a NullPointerException naming that id, so a binding is returned only with every
 * field set.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CustomNumberPicker;

public final class LayoutDialogDailyRangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView hoursTextView;

  @NonNull
  public final CustomNumberPicker numberPicker;

  @NonNull
  public final FrameLayout numberPickerContainer;

  private LayoutDialogDailyRangeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView hoursTextView, @NonNull CustomNumberPicker numberPicker,
      @NonNull FrameLayout numberPickerContainer) {
    this.rootView = rootView;
    this.hoursTextView = hoursTextView;
    this.numberPicker = numberPicker;
    this.numberPickerContainer = numberPickerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogDailyRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogDailyRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_daily_range, parent, false);
    // When this is true, parent must be non-null; the root is added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogDailyRangeBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was missing;
    // the return inside is reached only if all three views were found.
    missingId: {
      // Example: if numberPicker is absent, id holds R.id.numberPicker at the break and the
      // message names that resource, not hoursTextView.
      id = R.id.hoursTextView;
      AppCompatTextView hoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (hoursTextView == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      CustomNumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.numberPickerContainer;
      FrameLayout numberPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LayoutDialogDailyRangeBinding((RelativeLayout) rootView, hoursTextView,
          numberPicker, numberPickerContainer);
    }
    // Turns the numeric id into its package:type/name form so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
