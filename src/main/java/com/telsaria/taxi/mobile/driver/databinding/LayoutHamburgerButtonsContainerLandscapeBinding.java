/*
 * Binds the landscape buttons container layout. inflate loads
 * R.layout.layout__hamburger_buttons_container_landscape, attaches it when asked, and bind wraps
 * the root LinearLayout, which also serves as buttonsContainerLayout. The binding exposes the same
 * field name and root type as the non-landscape container binding.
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

public final class LayoutHamburgerButtonsContainerLandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainerLayout;

  private LayoutHamburgerButtonsContainerLandscapeBinding(@NonNull LinearLayout rootView,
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
  public static LayoutHamburgerButtonsContainerLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHamburgerButtonsContainerLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. When attachToParent is true, the addView below adds the root
    // once.
    View root = inflater.inflate(R.layout.layout__hamburger_buttons_container_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHamburgerButtonsContainerLandscapeBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only thing that rejects a null root before
    // it is stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused as the container field, so a non-LinearLayout root throws
    // ClassCastException here.
    LinearLayout buttonsContainerLayout = (LinearLayout) rootView;

    return new LayoutHamburgerButtonsContainerLandscapeBinding((LinearLayout) rootView,
        buttonsContainerLayout);
  }
}
