/*
 * Wraps layout__dialog_message_button, whose root is a single ButtonView exposed both by getRoot
 * and as confirmButton. inflate creates the view and passes it to bind, which checks it for null
 * and casts it, with no child lookups.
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

public final class LayoutDialogMessageButtonBinding implements ViewBinding {
  @NonNull
  private final ButtonView rootView;

  @NonNull
  public final ButtonView confirmButton;

  private LayoutDialogMessageButtonBinding(@NonNull ButtonView rootView,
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
  public static LayoutDialogMessageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMessageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the ButtonView itself; attaching, when asked, happens
    // afterwards through addView.
    View root = inflater.inflate(R.layout.layout__dialog_message_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMessageButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a ButtonView; otherwise the one object
    // fills both constructor arguments.
    ButtonView confirmButton = (ButtonView) rootView;

    return new LayoutDialogMessageButtonBinding((ButtonView) rootView, confirmButton);
  }
}
