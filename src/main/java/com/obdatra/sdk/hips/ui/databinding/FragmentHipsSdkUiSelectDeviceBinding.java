/*
 * Holds the two views of the device list layout: an included toolbar, wrapped in its own binding,
 * and a RecyclerView. bind checks the toolbar first and the list second, and throws naming the
 * first id it cannot find. Both inflate overloads finish in bind.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdatra.sdk.hips.ui.R;

/**
 * Binding for the list of paired terminals to pick the default from.
 */
public final class FragmentHipsSdkUiSelectDeviceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Kept as a ToolbarHipsSdkUiDefaultBinding built from the found view, the same binding type the
   * activation screen uses.
   */
  @NonNull
  public final ToolbarHipsSdkUiDefaultBinding hipsSdkSelectDeviceToolbar;

  @NonNull
  public final RecyclerView hipsSdkSelectDeviceList;

  /**
   * Private, so instances only come from bind after both lookups succeed.
   */
  private FragmentHipsSdkUiSelectDeviceBinding(@NonNull ConstraintLayout root, @NonNull ToolbarHipsSdkUiDefaultBinding hipsSdkSelectDeviceToolbar, @NonNull RecyclerView hipsSdkSelectDeviceList) {
    this.root = root;
    this.hipsSdkSelectDeviceToolbar = hipsSdkSelectDeviceToolbar;
    this.hipsSdkSelectDeviceList = hipsSdkSelectDeviceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHipsSdkUiSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHipsSdkUiSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root for bind; the parent, if given, only
    // supplies layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.fragment_hips_sdk_ui_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHipsSdkUiSelectDeviceBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup, so breaking out leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.hipsSdkSelectDeviceToolbar;
      // A missing toolbar stops bind here, before the list is checked.
      View hipsSdkSelectDeviceToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkSelectDeviceToolbarView == null) {
        break missingId;
      }
      ToolbarHipsSdkUiDefaultBinding hipsSdkSelectDeviceToolbar = ToolbarHipsSdkUiDefaultBinding.bind(hipsSdkSelectDeviceToolbarView);

      id = R.id.hipsSdkSelectDeviceList;
      // If only the list is missing, id still holds its id when the break happens, and the message
      // names hipsSdkSelectDeviceList.
      RecyclerView hipsSdkSelectDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkSelectDeviceList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a lookup; a root of another type throws
      // ClassCastException.
      return new FragmentHipsSdkUiSelectDeviceBinding((ConstraintLayout) rootView, hipsSdkSelectDeviceToolbar, hipsSdkSelectDeviceList);
    }
    // getResourceName turns the remembered id into its full name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
