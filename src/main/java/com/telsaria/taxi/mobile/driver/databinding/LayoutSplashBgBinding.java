/*
 * Binds a layout that is inflated directly into a required parent; the binding exposes only that
 * parent as its root and has no child views.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutSplashBgBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutSplashBgBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSplashBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are added to the parent, so the parent is what bind wraps and getRoot returns.
    inflater.inflate(R.layout.layout__splash_bg, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSplashBgBinding bind(@NonNull View rootView) {
    // No children are looked up and the root is not cast, so any non-null View is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSplashBgBinding(rootView);
  }
}
