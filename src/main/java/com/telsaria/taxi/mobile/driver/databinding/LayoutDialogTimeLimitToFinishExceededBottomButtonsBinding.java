/*
 * Binds a layout whose root is itself a ButtonsConfirmView, so the binding exposes that view
 * twice: through getRoot and through the public buttonsConfirmView field. inflate creates the
 * view, and bind checks it for null and casts it; no child lookup takes place.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonsConfirmView;

public final class LayoutDialogTimeLimitToFinishExceededBottomButtonsBinding implements ViewBinding {
  @NonNull
  private final ButtonsConfirmView rootView;

  /**
   * Refers to the same object as rootView, as set by bind, so changes made through either
   * reference affect one view.
   */
  @NonNull
  public final ButtonsConfirmView buttonsConfirmView;

  private LayoutDialogTimeLimitToFinishExceededBottomButtonsBinding(
      @NonNull ButtonsConfirmView rootView, @NonNull ButtonsConfirmView buttonsConfirmView) {
    this.rootView = rootView;
    this.buttonsConfirmView = buttonsConfirmView;
  }

  @Override
  @NonNull
  public ButtonsConfirmView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTimeLimitToFinishExceededBottomButtonsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTimeLimitToFinishExceededBottomButtonsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        R.layout.layout__dialog_time_limit_to_finish_exceeded_bottom_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogTimeLimitToFinishExceededBottomButtonsBinding bind(
      @NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both constructor arguments are the same cast of rootView, so a root that is not a
    // ButtonsConfirmView throws ClassCastException here.
    return new LayoutDialogTimeLimitToFinishExceededBottomButtonsBinding(
        (ButtonsConfirmView) rootView, (ButtonsConfirmView) rootView);
  }
}
