/*
 * Wraps list_item_hips_sdk_device_list, a ConstraintLayout row with deviceAddress, deviceIsDefault
 * and deviceName TextViews and a generic deviceItem view. Its fields and lookup order match
 * ListItemHipsSdkActivatedDeviceBinding, except that deviceIsDefault takes the place of
 * deviceIsActivated and a different layout is inflated; bind builds the instance only when all
 * four children are present.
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

public final class ListItemHipsSdkDeviceListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final TextView deviceIsDefault;

  /**
   * Only View is required here, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View deviceItem;

  @NonNull
  public final TextView deviceName;

  public ListItemHipsSdkDeviceListBinding(@NonNull ConstraintLayout root,
      @NonNull TextView deviceAddress, @NonNull TextView deviceIsDefault,
      @NonNull View deviceItem, @NonNull TextView deviceName) {
    this.root = root;
    this.deviceAddress = deviceAddress;
    this.deviceIsDefault = deviceIsDefault;
    this.deviceItem = deviceItem;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemHipsSdkDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHipsSdkDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the row itself; parent only supplies
    // layout parameters unless addView runs below.
    View root = inflater.inflate(R.layout.list_item_hips_sdk_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHipsSdkDeviceListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.deviceAddress;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      id = R.id.deviceIsDefault;
      TextView deviceIsDefault = ViewBindings.findChildViewById(rootView, id);
      if (deviceIsDefault == null) {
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

      return new ListItemHipsSdkDeviceListBinding((ConstraintLayout) rootView, deviceAddress,
          deviceIsDefault, deviceItem, deviceName);
    }
    // Example: a row that has deviceAddress but lacks deviceIsDefault leaves id at
    // R.id.deviceIsDefault, and that id's full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
