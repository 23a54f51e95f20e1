/*
 * Binds the R.layout.layout__dialog_days_range tree: its RelativeLayout root plus an hours text
 * view, a CustomNumberPicker and the FrameLayout that holds the picker. The inflate methods build
 * the tree and call bind. bind resolves the three children by id one after another, and the first
 * one that is absent aborts with a NullPointerException carrying its resource name. Callers
 * therefore never get a partly filled binding.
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

public final class LayoutDialogDaysRangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView hoursTextView;

  @NonNull
  public final CustomNumberPicker numberPicker;

  @NonNull
  public final FrameLayout numberPickerContainer;

  private LayoutDialogDaysRangeBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutDialogDaysRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload yields a detached root, so getRoot() has to be added to a window or
    // container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogDaysRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.layout__dialog_days_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogDaysRangeBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // This labeled block is the single exit for every failed lookup; when control leaves it by
    // break, id names the last lookup tried.
    missingId: {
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

      // Checked last, so a layout missing both numberPicker and this container reports only
      // numberPicker.
      id = R.id.numberPickerContainer;
      FrameLayout numberPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerContainer == null) {
        break missingId;
      }

      return new LayoutDialogDaysRangeBinding((RelativeLayout) rootView, hoursTextView, numberPicker,
          numberPickerContainer);
    }
    // Reached only through a break, never after the return inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
