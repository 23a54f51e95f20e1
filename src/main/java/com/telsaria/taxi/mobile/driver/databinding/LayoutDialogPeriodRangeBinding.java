/*
 * Binds layout__dialog_period_range, a RelativeLayout root holding a DatePicker, a FrameLayout and
 * a CustomTabLayout, to typed fields. inflate creates the layout and passes its root to bind. bind
 * looks up datePicker, datePickerContainer and tabLayout in that order and throws at the first one
 * that is missing. A returned binding has all three set.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CustomTabLayout;

public final class LayoutDialogPeriodRangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final FrameLayout datePickerContainer;

  @NonNull
  public final CustomTabLayout tabLayout;

  private LayoutDialogPeriodRangeBinding(@NonNull RelativeLayout rootView,
      @NonNull DatePicker datePicker, @NonNull FrameLayout datePickerContainer,
      @NonNull CustomTabLayout tabLayout) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.datePickerContainer = datePickerContainer;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPeriodRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPeriodRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the RelativeLayout root rather than the parent. The
    // parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.layout__dialog_period_range, parent, false);
    if (attachToParent) {
      // If attachToParent is true and the parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogPeriodRangeBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the id of the child view that was not found.
    int id;
    missingId: {
      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.datePickerContainer;
      FrameLayout datePickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (datePickerContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutDialogPeriodRangeBinding((RelativeLayout) rootView, datePicker,
          datePickerContainer, tabLayout);
    }
    // Example: if datePicker and datePickerContainer are found but tabLayout is not, id holds
    // R.id.tabLayout and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
