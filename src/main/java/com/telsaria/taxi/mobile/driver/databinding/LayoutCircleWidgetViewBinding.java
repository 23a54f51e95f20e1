/*
 * Binds a layout that is inflated straight into a caller-given parent, with that parent used as
 * the root; no child views are captured, so the binding only offers the root.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutCircleWidgetViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutCircleWidgetViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCircleWidgetViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early, naming the argument, before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout__circle_widget_view, parent);
    // This inflate overload attaches the new views to parent, so the binding wraps parent rather
    // than a new child.
    return bind(parent);
  }

  @NonNull
  public static LayoutCircleWidgetViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutCircleWidgetViewBinding(rootView);
  }
}
