/*
 * Wraps the layout_hips_ui_sdk_device_not_activated layout, a ConstraintLayout root holding the
 * deviceNotActivatedBtn Button and the deviceNotActivatedTitle TextView. inflate builds the
 * layout, optionally adds it to a parent, then passes the root to bind, which fetches both
 * children and builds the instance only if both exist.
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

public final class LayoutHipsUiSdkDeviceNotActivatedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button deviceNotActivatedBtn;

  @NonNull
  public final TextView deviceNotActivatedTitle;

  /**
   * The fields are final and set only here, so an instance always refers to the same three views.
   */
  public LayoutHipsUiSdkDeviceNotActivatedBinding(@NonNull ConstraintLayout root,
      @NonNull Button deviceNotActivatedBtn, @NonNull TextView deviceNotActivatedTitle) {
    this.root = root;
    this.deviceNotActivatedBtn = deviceNotActivatedBtn;
    this.deviceNotActivatedTitle = deviceNotActivatedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHipsUiSdkDeviceNotActivatedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHipsUiSdkDeviceNotActivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root; the addView call below does any
    // attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_hips_ui_sdk_device_not_activated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHipsUiSdkDeviceNotActivatedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // deviceNotActivatedBtn is checked before deviceNotActivatedTitle, so when both are absent the
    // message names the button's id.
    missingId: {
      id = R.id.deviceNotActivatedBtn;
      Button deviceNotActivatedBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceNotActivatedBtn == null) {
        break missingId;
      }

      id = R.id.deviceNotActivatedTitle;
      TextView deviceNotActivatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceNotActivatedTitle == null) {
        break missingId;
      }

      return new LayoutHipsUiSdkDeviceNotActivatedBinding((ConstraintLayout) rootView,
          deviceNotActivatedBtn, deviceNotActivatedTitle);
    }
    // Reached only through a break; a root that is not a ConstraintLayout fails instead at the
    // cast above, after both lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
