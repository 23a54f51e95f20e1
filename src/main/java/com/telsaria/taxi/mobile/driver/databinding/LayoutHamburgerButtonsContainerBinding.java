/*
 * Binds a layout whose root LinearLayout is itself the buttons container. inflate loads
 * R.layout.layout__hamburger_buttons_container, attaches it when asked, and bind wraps the root
 * with no child lookups.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutHamburgerButtonsContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainerLayout;

  private LayoutHamburgerButtonsContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonsContainerLayout) {
    this.rootView = rootView;
    this.buttonsContainerLayout = buttonsContainerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHamburgerButtonsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHamburgerButtonsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that only the addView below adds the root to parent.
    View root = inflater.inflate(R.layout.layout__hamburger_buttons_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHamburgerButtonsContainerBinding bind(@NonNull View rootView) {
    // bind looks up no children, so this check is what rejects a null root. Casting null would
    // otherwise succeed and store null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // buttonsContainerLayout and getRoot return the same object. A root of another type throws
    // ClassCastException.
    LinearLayout buttonsContainerLayout = (LinearLayout) rootView;

    return new LayoutHamburgerButtonsContainerBinding((LinearLayout) rootView,
        buttonsContainerLayout);
  }
}
