/*
 * Binds a layout whose root is an AppSystemRequirementViewGroup and exposes that root twice,
 * through getRoot and as startConditionsView. inflate builds the root detached and adds it to a
 * parent only when asked. bind checks the root for null, then casts it and wraps it.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.AppSystemRequirementViewGroup;

public final class LayoutStartConditionsBinding implements ViewBinding {
  @NonNull
  private final AppSystemRequirementViewGroup rootView;

  @NonNull
  public final AppSystemRequirementViewGroup startConditionsView;

  private LayoutStartConditionsBinding(@NonNull AppSystemRequirementViewGroup rootView,
      @NonNull AppSystemRequirementViewGroup startConditionsView) {
    this.rootView = rootView;
    this.startConditionsView = startConditionsView;
  }

  @Override
  @NonNull
  public AppSystemRequirementViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStartConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStartConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root, which bind casts; passing true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.layout__start_conditions, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStartConditionsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // startConditionsView is the root itself, not a child found by id, so both fields hold one
    // object; a root of another type throws ClassCastException here.
    AppSystemRequirementViewGroup startConditionsView = (AppSystemRequirementViewGroup) rootView;

    return new LayoutStartConditionsBinding((AppSystemRequirementViewGroup) rootView, startConditionsView);
  }
}
