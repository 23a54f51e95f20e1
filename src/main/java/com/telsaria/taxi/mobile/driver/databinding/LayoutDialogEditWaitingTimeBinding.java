/*
 * Binds the waiting-time dialog layout, exposing each part as a final field: a RelativeLayout root
 * holding an hour picker, a minute picker, a divider and an inner pickers container. inflate
 * builds the view tree from the layout resource and passes it to bind. bind can also be called on
 * an existing tree, and it returns only once every child view is found.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CustomNumberPicker;

public final class LayoutDialogEditWaitingTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomNumberPicker hourPicker;

  @NonNull
  public final CustomNumberPicker minutePicker;

  @NonNull
  public final AppCompatTextView pickerDivider;

  @NonNull
  public final RelativeLayout pickersContainer;

  private LayoutDialogEditWaitingTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomNumberPicker hourPicker, @NonNull CustomNumberPicker minutePicker,
      @NonNull AppCompatTextView pickerDivider, @NonNull RelativeLayout pickersContainer) {
    this.rootView = rootView;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.pickerDivider = pickerDivider;
    this.pickersContainer = pickersContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogEditWaitingTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogEditWaitingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view. The explicit addView below does the attach, so it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout__dialog_edit_waiting_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogEditWaitingTimeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order, and the first null leaves this block with id still naming
    // that view. For example, if hourPicker is found but minutePicker is not, the exception names
    // minutePicker.
    missingId: {
      id = R.id.hourPicker;
      CustomNumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.minutePicker;
      CustomNumberPicker minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.pickerDivider;
      AppCompatTextView pickerDivider = ViewBindings.findChildViewById(rootView, id);
      if (pickerDivider == null) {
        break missingId;
      }

      id = R.id.pickersContainer;
      RelativeLayout pickersContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickersContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type fails here with
      // a ClassCastException.
      return new LayoutDialogEditWaitingTimeBinding((RelativeLayout) rootView, hourPicker,
          minutePicker, pickerDivider, pickersContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
