/*
 * Wraps layout__dialog_out_of_area_rank_details, whose root is a single ButtonView exposed both by
 * getRoot and as closeButton. bind only checks the root for null and casts it; no children are
 * looked up.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonView;

public final class LayoutDialogOutOfAreaRankDetailsBinding implements ViewBinding {
  @NonNull
  private final ButtonView rootView;

  @NonNull
  public final ButtonView closeButton;

  private LayoutDialogOutOfAreaRankDetailsBinding(@NonNull ButtonView rootView,
      @NonNull ButtonView closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogOutOfAreaRankDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogOutOfAreaRankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets inflate return the ButtonView itself rather than the parent, so bind can
    // cast it.
    View root = inflater.inflate(R.layout.layout__dialog_out_of_area_rank_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogOutOfAreaRankDetailsBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException carrying the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    ButtonView closeButton = (ButtonView) rootView;

    return new LayoutDialogOutOfAreaRankDetailsBinding((ButtonView) rootView, closeButton);
  }
}
