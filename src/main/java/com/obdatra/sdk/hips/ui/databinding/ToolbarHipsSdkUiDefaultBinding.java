/*
 * Binds the default toolbar layout, whose root Toolbar is the only view held: inflate creates the
 * layout and passes it to bind, which casts the root without looking up any child views.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.obdatra.sdk.hips.ui.R;

public final class ToolbarHipsSdkUiDefaultBinding implements ViewBinding {
  @NonNull
  public final Toolbar root;

  public ToolbarHipsSdkUiDefaultBinding(@NonNull Toolbar root) {
    this.root = root;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarHipsSdkUiDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarHipsSdkUiDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand after inflating, so bind always receives the layout
    // root; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_hips_sdk_ui_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarHipsSdkUiDefaultBinding bind(@NonNull View rootView) {
    // A null rootView fails here with the message rootView instead of reaching the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToolbarHipsSdkUiDefaultBinding((Toolbar) rootView);
  }
}
