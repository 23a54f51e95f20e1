/*
 * Wraps the driver list item layout, whose root view is a SettingsRadioButton, and exposes that
 * root through getRoot; there are no child fields to look up.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsRadioButton;

public final class ViewSelectDriverListItemBinding implements ViewBinding {
  @NonNull
  private final SettingsRadioButton rootView;

  private ViewSelectDriverListItemBinding(@NonNull SettingsRadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SettingsRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectDriverListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectDriverListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent only as a source of layout params and leaves adding the view to
    // the flag below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view__select_driver_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectDriverListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a SettingsRadioButton.
    return new ViewSelectDriverListItemBinding((SettingsRadioButton) rootView);
  }
}
