/*
 * Binds the permission item, whose layout is inflated directly into a caller-supplied parent
 * rather than under a root of its own. inflate adds the layout's views to parent and then binds
 * parent itself. As a result, getRoot returns that parent, and the check box image and the title
 * are found among its descendants.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class LayoutItemPermissionBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whichever parent was passed in, not a view from this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView permissionCheckBox;

  @NonNull
  public final AppCompatTextView permissionTitle;

  private LayoutItemPermissionBinding(@NonNull View rootView,
      @NonNull AppCompatImageView permissionCheckBox,
      @NonNull AppCompatTextView permissionTitle) {
    this.rootView = rootView;
    this.permissionCheckBox = permissionCheckBox;
    this.permissionTitle = permissionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this check fails early with a message
    // naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so no separate
    // addView step is needed.
    inflater.inflate(R.layout.layout__item_permission, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutItemPermissionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.permissionCheckBox;
      AppCompatImageView permissionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (permissionCheckBox == null) {
        break missingId;
      }

      id = R.id.permissionTitle;
      AppCompatTextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view type is accepted as the root.
      return new LayoutItemPermissionBinding(rootView, permissionCheckBox, permissionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
