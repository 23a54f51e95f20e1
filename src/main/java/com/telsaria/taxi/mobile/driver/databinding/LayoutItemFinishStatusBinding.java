/*
 * Binds an item whose whole layout is a single SettingsRadioButton, so the root and the
 * radioButton field are the same view. inflate creates the layout and passes it to bind, which
 * only null-checks and casts the root before building the binding.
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

public final class LayoutItemFinishStatusBinding implements ViewBinding {
  @NonNull
  private final SettingsRadioButton rootView;

  @NonNull
  public final SettingsRadioButton radioButton;

  private LayoutItemFinishStatusBinding(@NonNull SettingsRadioButton rootView,
      @NonNull SettingsRadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public SettingsRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFinishStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFinishStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the button itself; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.layout__item_finish_status, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFinishStatusBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so this check stops a binding from being built with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SettingsRadioButton or a subclass.
    SettingsRadioButton settingsRadioButton = (SettingsRadioButton) rootView;

    return new LayoutItemFinishStatusBinding((SettingsRadioButton) rootView, settingsRadioButton);
  }
}
