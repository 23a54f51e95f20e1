/*
 * Wraps list_item_hips_sdk_activated_device, a ConstraintLayout row with deviceAddress,
 * deviceIsActivated and deviceName TextViews and a deviceItem view. A caller either inflates a new
 * row or binds an existing row view; both paths end in bind, which requires all four children.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdatra.sdk.hips.ui.R;

public final class ListItemHipsSdkActivatedDeviceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final TextView deviceIsActivated;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id and only generic View
   * methods are available on it.
   */
  @NonNull
  public final View deviceItem;

  @NonNull
  public final TextView deviceName;

  public ListItemHipsSdkActivatedDeviceBinding(@NonNull ConstraintLayout root,
      @NonNull TextView deviceAddress, @NonNull TextView deviceIsActivated,
      @NonNull View deviceItem, @NonNull TextView deviceName) {
    this.root = root;
    this.deviceAddress = deviceAddress;
    this.deviceIsActivated = deviceIsActivated;
    this.deviceItem = deviceItem;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemHipsSdkActivatedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHipsSdkActivatedDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a container as parent with attachToParent false gives the row that container's
    // layout parameters without adding it; true adds the row at once and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_hips_sdk_activated_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHipsSdkActivatedDeviceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Checked in the order deviceAddress, deviceIsActivated, deviceItem, deviceName; only the
    // first absent one is reported.
    missingId: {
      id = R.id.deviceAddress;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      id = R.id.deviceIsActivated;
      TextView deviceIsActivated = ViewBindings.findChildViewById(rootView, id);
      if (deviceIsActivated == null) {
        break missingId;
      }

      id = R.id.deviceItem;
      View deviceItem = ViewBindings.findChildViewById(rootView, id);
      if (deviceItem == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Each call returns a new instance over the same rootView, so calling bind again on a reused
      // row repeats all four lookups.
      return new ListItemHipsSdkActivatedDeviceBinding((ConstraintLayout) rootView, deviceAddress,
          deviceIsActivated, deviceItem, deviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
