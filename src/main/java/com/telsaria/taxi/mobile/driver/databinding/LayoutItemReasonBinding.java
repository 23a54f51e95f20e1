/*
 * Binds a layout whose root view is itself a SettingsRadioButton, so there are no child lookups.
 * The binding exposes that one button both through getRoot() and as reasonButton. inflate creates
 * the view and passes it to bind, which only null-checks and casts it.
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

public final class LayoutItemReasonBinding implements ViewBinding {
  @NonNull
  private final SettingsRadioButton rootView;

  @NonNull
  public final SettingsRadioButton reasonButton;

  private LayoutItemReasonBinding(@NonNull SettingsRadioButton rootView,
      @NonNull SettingsRadioButton reasonButton) {
    this.rootView = rootView;
    this.reasonButton = reasonButton;
  }

  @Override
  @NonNull
  public SettingsRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__item_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemReasonBinding bind(@NonNull View rootView) {
    // With no child lookup to fail on, this explicit check is what rejects a null root, naming the
    // parameter in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // reasonButton is the same object as rootView. The cast throws ClassCastException if the view
    // is any other type.
    SettingsRadioButton reasonButton = (SettingsRadioButton) rootView;

    return new LayoutItemReasonBinding((SettingsRadioButton) rootView, reasonButton);
  }
}
