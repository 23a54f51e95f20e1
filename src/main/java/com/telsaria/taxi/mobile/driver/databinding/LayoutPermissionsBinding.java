/*
 * Gives typed access to a permissions layout whose root is a ScrollView wrapping a LinearLayout of
 * permission items. The ScrollView is exposed twice, as the root and as its own field. Only the
 * inner LinearLayout is found by ID, so bind fails only when that single child is missing.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutPermissionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView permissionFragmentScrollView;

  @NonNull
  public final LinearLayout permissionItemsLayout;

  private LayoutPermissionsBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView permissionFragmentScrollView,
      @NonNull LinearLayout permissionItemsLayout) {
    this.rootView = rootView;
    this.permissionFragmentScrollView = permissionFragmentScrollView;
    this.permissionItemsLayout = permissionItemsLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the inflated root is added to it
   * after inflation.
   */
  @NonNull
  public static LayoutPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout__permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionsBinding bind(@NonNull View rootView) {
    // The scroll view field is the root itself, cast rather than found by ID; a root that is not a
    // ScrollView throws ClassCastException here, before any lookup.
    ScrollView scrollView = (ScrollView) rootView;

    int id;
    missingId: {
      id = R.id.permissionItemsLayout;
      LinearLayout permissionItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionItemsLayout == null) {
        break missingId;
      }

      // The root and permissionFragmentScrollView are the same object, so changes made through
      // either field affect one view.
      return new LayoutPermissionsBinding((ScrollView) rootView, scrollView, permissionItemsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
