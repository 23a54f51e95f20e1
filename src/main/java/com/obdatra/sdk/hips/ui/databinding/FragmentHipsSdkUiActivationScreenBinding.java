/*
 * Holds the views of the activation screen layout. bind looks up each required child by id in a
 * fixed order and wraps the included toolbar in its own binding. It builds the object only when
 * every view is present, and otherwise throws an exception naming the first missing id. Both
 * inflate overloads finish in bind, so every way of creating this binding checks the same views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdatra.sdk.hips.ui.R;

/**
 * Binding for the terminal list shown before activation or a parameter update.
 */
public final class FragmentHipsSdkUiActivationScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The included toolbar is held as its own binding, built from the found view, rather than as a
   * plain View.
   */
  @NonNull
  public final ToolbarHipsSdkUiDefaultBinding hipsSdkSettingsDialogScreenToolbar;

  @NonNull
  public final TextView hipsSdkSettingsDialogScreenError;

  @NonNull
  public final RecyclerView hipsSdkActivationScreenSelectDeviceList;

  @NonNull
  public final Button hipsSdkSettingsDialogScreenBtn;

  /**
   * Private, so an instance only ever comes from bind, after every view has been found.
   */
  private FragmentHipsSdkUiActivationScreenBinding(@NonNull ConstraintLayout root, @NonNull ToolbarHipsSdkUiDefaultBinding hipsSdkSettingsDialogScreenToolbar, @NonNull TextView hipsSdkSettingsDialogScreenError, @NonNull RecyclerView hipsSdkActivationScreenSelectDeviceList, @NonNull Button hipsSdkSettingsDialogScreenBtn) {
    this.root = root;
    this.hipsSdkSettingsDialogScreenToolbar = hipsSdkSettingsDialogScreenToolbar;
    this.hipsSdkSettingsDialogScreenError = hipsSdkSettingsDialogScreenError;
    this.hipsSdkActivationScreenSelectDeviceList = hipsSdkActivationScreenSelectDeviceList;
    this.hipsSdkSettingsDialogScreenBtn = hipsSdkSettingsDialogScreenBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHipsSdkUiActivationScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHipsSdkUiActivationScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's own root, which bind needs;
    // attaching is done by addView below, and the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_hips_sdk_ui_activation_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHipsSdkUiActivationScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break out of this block therefore leaves
    // id holding the view that was missing, and the later lookups are never tried. The label and
    // the String below share the name missingId but live in separate namespaces.
    missingId: {
      id = R.id.hipsSdkSettingsDialogScreenToolbar;
      View hipsSdkSettingsDialogScreenToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkSettingsDialogScreenToolbarView == null) {
        break missingId;
      }
      // A found toolbar view is passed to ToolbarHipsSdkUiDefaultBinding.bind, and the result
      // becomes the toolbar field.
      ToolbarHipsSdkUiDefaultBinding hipsSdkSettingsDialogScreenToolbar = ToolbarHipsSdkUiDefaultBinding.bind(hipsSdkSettingsDialogScreenToolbarView);

      id = R.id.hipsSdkSettingsDialogScreenError;
      TextView hipsSdkSettingsDialogScreenError = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkSettingsDialogScreenError == null) {
        break missingId;
      }

      id = R.id.hipsSdkActivationScreenSelectDeviceList;
      RecyclerView hipsSdkActivationScreenSelectDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkActivationScreenSelectDeviceList == null) {
        break missingId;
      }

      id = R.id.hipsSdkSettingsDialogScreenBtn;
      Button hipsSdkSettingsDialogScreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkSettingsDialogScreenBtn == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a lookup; a root of another type throws
      // ClassCastException here.
      return new FragmentHipsSdkUiActivationScreenBinding((ConstraintLayout) rootView, hipsSdkSettingsDialogScreenToolbar, hipsSdkSettingsDialogScreenError, hipsSdkActivationScreenSelectDeviceList, hipsSdkSettingsDialogScreenBtn);
    }
    // getResourceName gives the full name of the missing id. For example, if the error TextView is
    // missing, the message ends in id/hipsSdkSettingsDialogScreenError.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
