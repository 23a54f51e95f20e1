/*
 * Wraps the layout_hips_ui_sdk_no_device_found layout: a ConstraintLayout root with the
 * noDeviceFoundBtn Button and the noDeviceFoundTitle TextView. It follows the same
 * inflate-then-bind path as LayoutHipsUiSdkDeviceNotActivatedBinding, differing only in its layout
 * and ids.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdatra.sdk.hips.ui.R;

public final class LayoutHipsUiSdkNoDeviceFoundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button noDeviceFoundBtn;

  @NonNull
  public final TextView noDeviceFoundTitle;

  public LayoutHipsUiSdkNoDeviceFoundBinding(@NonNull ConstraintLayout root,
      @NonNull Button noDeviceFoundBtn, @NonNull TextView noDeviceFoundTitle) {
    this.root = root;
    this.noDeviceFoundBtn = noDeviceFoundBtn;
    this.noDeviceFoundTitle = noDeviceFoundTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHipsUiSdkNoDeviceFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout parameters; the caller adds
    // getRoot() to a container afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHipsUiSdkNoDeviceFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own top view, which is the view
    // bind searches.
    View root = inflater.inflate(R.layout.layout_hips_ui_sdk_no_device_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHipsUiSdkNoDeviceFoundBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Two lookups in order, button then title; the first null ends the block with id pointing at
    // that view.
    missingId: {
      id = R.id.noDeviceFoundBtn;
      Button noDeviceFoundBtn = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceFoundBtn == null) {
        break missingId;
      }

      id = R.id.noDeviceFoundTitle;
      TextView noDeviceFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceFoundTitle == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top element is a ConstraintLayout; otherwise
      // ClassCastException is thrown even though both children were found.
      return new LayoutHipsUiSdkNoDeviceFoundBinding((ConstraintLayout) rootView, noDeviceFoundBtn,
          noDeviceFoundTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
