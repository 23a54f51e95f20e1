/*
 * Wraps a layout whose root is itself a CustomEditText for a custom decline reason. bind does no
 * id lookup. It casts the root, and both rootView and customReasonEditText refer to that one
 * object, so the two fields are interchangeable.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CustomEditText;

public final class LayoutCustomDeclineReasonBinding implements ViewBinding {
  @NonNull
  private final CustomEditText rootView;

  @NonNull
  public final CustomEditText customReasonEditText;

  private LayoutCustomDeclineReasonBinding(@NonNull CustomEditText rootView,
      @NonNull CustomEditText customReasonEditText) {
    this.rootView = rootView;
    this.customReasonEditText = customReasonEditText;
  }

  @Override
  @NonNull
  public CustomEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDeclineReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDeclineReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only supplies layout params; attaching happens below,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout__custom_decline_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDeclineReasonBinding bind(@NonNull View rootView) {
    // Without this check a null would pass through the casts below, and the binding would hold
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CustomEditText; the root's id is never
    // checked.
    CustomEditText customReasonEditText = (CustomEditText) rootView;

    return new LayoutCustomDeclineReasonBinding((CustomEditText) rootView, customReasonEditText);
  }
}
