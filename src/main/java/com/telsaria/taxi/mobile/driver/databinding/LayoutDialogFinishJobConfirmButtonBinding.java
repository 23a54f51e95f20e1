/*
 * Binds a layout whose root is itself the confirm ButtonView, so no child lookup is needed.
 * inflate builds the view from the layout resource and bind casts it. getRoot and confirmButton
 * return the same object.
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

public final class LayoutDialogFinishJobConfirmButtonBinding implements ViewBinding {
  @NonNull
  private final ButtonView rootView;

  @NonNull
  public final ButtonView confirmButton;

  private LayoutDialogFinishJobConfirmButtonBinding(@NonNull ButtonView rootView,
      @NonNull ButtonView confirmButton) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public ButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogFinishJobConfirmButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogFinishJobConfirmButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_finish_job_confirm_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogFinishJobConfirmButtonBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with the message "rootView", since no id lookup would
    // report it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ButtonView fails here with a ClassCastException rather than a
    // missing-view error.
    ButtonView buttonView = (ButtonView) rootView;

    return new LayoutDialogFinishJobConfirmButtonBinding((ButtonView) rootView, buttonView);
  }
}
