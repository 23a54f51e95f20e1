/*
 * Wraps a layout whose root view is itself a ButtonsConfirmView and gives typed access to it. Both
 * inflate overloads build the view tree from R.layout.layout__dialog_bottom_buttons and pass it to
 * bind. bind casts the root and stores it in both fields, so getRoot and buttonsConfirmView return
 * the same object.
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

public final class LayoutDialogBottomButtonsBinding implements ViewBinding {
  @NonNull
  private final ButtonsConfirmView rootView;

  @NonNull
  public final ButtonsConfirmView buttonsConfirmView;

  private LayoutDialogBottomButtonsBinding(@NonNull ButtonsConfirmView rootView,
      @NonNull ButtonsConfirmView buttonsConfirmView) {
    this.rootView = rootView;
    this.buttonsConfirmView = buttonsConfirmView;
  }

  @Override
  @NonNull
  public ButtonsConfirmView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogBottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogBottomButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__dialog_bottom_buttons, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogBottomButtonsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the button view itself, and a root of any other type makes this cast throw
    // ClassCastException.
    ButtonsConfirmView buttonsConfirmView = (ButtonsConfirmView) rootView;

    return new LayoutDialogBottomButtonsBinding((ButtonsConfirmView) rootView, buttonsConfirmView);
  }
}
