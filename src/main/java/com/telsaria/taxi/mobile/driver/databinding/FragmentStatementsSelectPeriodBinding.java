/*
 * Holds typed references to the period-selection views of the statements screen, obtained by
 * inflating its layout or by binding an already inflated root. Both inflate overloads end in bind,
 * which looks up each required child by id in a fixed order and builds the instance only if all
 * five are found; otherwise it throws, naming the first id that failed. The fields are final, so
 * the references never change after construction.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CustomNumberPicker;

public final class FragmentStatementsSelectPeriodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout datePicker;

  @NonNull
  public final FrameLayout datePickerLayout;

  @NonNull
  public final CustomNumberPicker monthPicker;

  @NonNull
  public final TextView title;

  @NonNull
  public final CustomNumberPicker yearPicker;

  private FragmentStatementsSelectPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout datePicker, @NonNull FrameLayout datePickerLayout,
      @NonNull CustomNumberPicker monthPicker, @NonNull TextView title,
      @NonNull CustomNumberPicker yearPicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.datePickerLayout = datePickerLayout;
    this.monthPicker = monthPicker;
    this.title = title;
    this.yearPicker = yearPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatementsSelectPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so its XML layout
    // attributes are dropped; the caller must add the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatementsSelectPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater uses parent only to build layout params;
    // attaching happens below, so bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment__statements_select_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatementsSelectPeriodBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.datePicker;
      LinearLayout datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.datePickerLayout;
      FrameLayout datePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (datePickerLayout == null) {
        break missingId;
      }

      id = R.id.monthPicker;
      CustomNumberPicker monthPicker = ViewBindings.findChildViewById(rootView, id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yearPicker;
      CustomNumberPicker yearPicker = ViewBindings.findChildViewById(rootView, id);
      if (yearPicker == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentStatementsSelectPeriodBinding((ConstraintLayout) rootView, datePicker,
          datePickerLayout, monthPicker, title, yearPicker);
    }
    // Example: if monthPicker is missing, the lookups stop there with id equal to
    // R.id.monthPicker, and that resource's full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
