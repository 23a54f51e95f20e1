/*
 * Holds the views of the settings layout. bind looks up 27 children in a fixed order: the toolbar,
 * progress bars, containers, five rows, detail texts, seven buttons and the version text. Only the
 * toolbar is wrapped in its own binding. If any view is missing, bind stops at the first one and
 * throws an exception naming its id, so every field of a built instance is non-null. Both inflate
 * overloads finish in bind.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdatra.sdk.hips.ui.R;

/**
 * Binding for the terminal settings screen: the default terminal's details and the actions on it.
 */
public final class FragmentHipsSdkUiSettingsBinding implements ViewBinding {
  /**
   * The layout root. It is taken from rootView by a cast, not found by a lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * An included toolbar, kept as a ToolbarHipsSdkUiDefaultBinding built from the found view.
   */
  @NonNull
  public final ToolbarHipsSdkUiDefaultBinding hipsSdkDefaultDeviceToolbar;

  /**
   * One of two separate ProgressBars; the other is hipsSdkDefaultDeviceStatusProgress, and bind
   * looks up each by its own id.
   */
  @NonNull
  public final ProgressBar hipsSdkDefaultDeviceProgress;

  /**
   * This container and hipsSdkDefaultDeviceContent are both required, so bind fails unless the
   * layout contains both.
   */
  @NonNull
  public final LinearLayout hipsSdkDefaultDeviceNotFoundContent;

  @NonNull
  public final LinearLayout hipsSdkDefaultDeviceContent;

  /**
   * The icon is the only ImageView here; bind requires it like every other view.
   */
  @NonNull
  public final ImageView hipsSdkDefaultDeviceIcon;

  @NonNull
  public final TextView hipsSdkDefaultDeviceName;

  @NonNull
  public final TextView hipsSdkDefaultDeviceStatus;

  @NonNull
  public final ProgressBar hipsSdkDefaultDeviceStatusProgress;

  /**
   * Rows 1 to 5 are five separate required LinearLayouts, looked up one after another in bind.
   */
  @NonNull
  public final LinearLayout hipsSdkDefaultDeviceContentRow1;

  @NonNull
  public final LinearLayout hipsSdkDefaultDeviceContentRow2;

  @NonNull
  public final LinearLayout hipsSdkDefaultDeviceContentRow3;

  @NonNull
  public final LinearLayout hipsSdkDefaultDeviceContentRow4;

  @NonNull
  public final LinearLayout hipsSdkDefaultDeviceContentRow5;

  /**
   * The six TextViews from here to the activation status are all required; bind checks them in the
   * order they are declared.
   */
  @NonNull
  public final TextView hipsSdkDefaultDeviceAddress;

  @NonNull
  public final TextView hipsSdkDefaultDeviceSerial;

  @NonNull
  public final TextView hipsSdkDefaultDeviceFirmwareVersion;

  @NonNull
  public final TextView hipsSdkDefaultDeviceMpiVersion;

  @NonNull
  public final TextView hipsSdkDefaultDeviceBattery;

  @NonNull
  public final TextView hipsSdkDefaultDeviceActivationStatus;

  /**
   * The seven Button fields from here to hipsSdkForgetBtn must all exist for bind to succeed.
   */
  @NonNull
  public final Button hipsSdkSelectDeviceBtn;

  @NonNull
  public final Button hipsSdkActivationBtn;

  @NonNull
  public final Button hipsSdkCheckUpdateBtn;

  @NonNull
  public final Button hipsSdkInjectKeyBtn;

  @NonNull
  public final Button hipsSdkRefreshConnectionBtn;

  @NonNull
  public final Button hipsSdkSwitchBtn;

  @NonNull
  public final Button hipsSdkForgetBtn;

  /**
   * The last view bind checks, so its absence is reported only when every other view is present.
   */
  @NonNull
  public final TextView hipsSdkVersion;

  /**
   * Takes 28 arguments in a fixed order, and the call at the end of bind passes them in exactly
   * this order. Adding or removing a view therefore means changing the field, this parameter, its
   * assignment, the lookup and that call together.
   */
  private FragmentHipsSdkUiSettingsBinding(@NonNull ConstraintLayout root, @NonNull ToolbarHipsSdkUiDefaultBinding hipsSdkDefaultDeviceToolbar, @NonNull ProgressBar hipsSdkDefaultDeviceProgress, @NonNull LinearLayout hipsSdkDefaultDeviceNotFoundContent, @NonNull LinearLayout hipsSdkDefaultDeviceContent, @NonNull ImageView hipsSdkDefaultDeviceIcon, @NonNull TextView hipsSdkDefaultDeviceName, @NonNull TextView hipsSdkDefaultDeviceStatus, @NonNull ProgressBar hipsSdkDefaultDeviceStatusProgress, @NonNull LinearLayout hipsSdkDefaultDeviceContentRow1, @NonNull LinearLayout hipsSdkDefaultDeviceContentRow2, @NonNull LinearLayout hipsSdkDefaultDeviceContentRow3, @NonNull LinearLayout hipsSdkDefaultDeviceContentRow4, @NonNull LinearLayout hipsSdkDefaultDeviceContentRow5, @NonNull TextView hipsSdkDefaultDeviceAddress, @NonNull TextView hipsSdkDefaultDeviceSerial, @NonNull TextView hipsSdkDefaultDeviceFirmwareVersion, @NonNull TextView hipsSdkDefaultDeviceMpiVersion, @NonNull TextView hipsSdkDefaultDeviceBattery, @NonNull TextView hipsSdkDefaultDeviceActivationStatus, @NonNull Button hipsSdkSelectDeviceBtn, @NonNull Button hipsSdkActivationBtn, @NonNull Button hipsSdkCheckUpdateBtn, @NonNull Button hipsSdkInjectKeyBtn, @NonNull Button hipsSdkRefreshConnectionBtn, @NonNull Button hipsSdkSwitchBtn, @NonNull Button hipsSdkForgetBtn, @NonNull TextView hipsSdkVersion) {
    this.root = root;
    this.hipsSdkDefaultDeviceToolbar = hipsSdkDefaultDeviceToolbar;
    this.hipsSdkDefaultDeviceProgress = hipsSdkDefaultDeviceProgress;
    this.hipsSdkDefaultDeviceNotFoundContent = hipsSdkDefaultDeviceNotFoundContent;
    this.hipsSdkDefaultDeviceContent = hipsSdkDefaultDeviceContent;
    this.hipsSdkDefaultDeviceIcon = hipsSdkDefaultDeviceIcon;
    this.hipsSdkDefaultDeviceName = hipsSdkDefaultDeviceName;
    this.hipsSdkDefaultDeviceStatus = hipsSdkDefaultDeviceStatus;
    this.hipsSdkDefaultDeviceStatusProgress = hipsSdkDefaultDeviceStatusProgress;
    this.hipsSdkDefaultDeviceContentRow1 = hipsSdkDefaultDeviceContentRow1;
    this.hipsSdkDefaultDeviceContentRow2 = hipsSdkDefaultDeviceContentRow2;
    this.hipsSdkDefaultDeviceContentRow3 = hipsSdkDefaultDeviceContentRow3;
    this.hipsSdkDefaultDeviceContentRow4 = hipsSdkDefaultDeviceContentRow4;
    this.hipsSdkDefaultDeviceContentRow5 = hipsSdkDefaultDeviceContentRow5;
    this.hipsSdkDefaultDeviceAddress = hipsSdkDefaultDeviceAddress;
    this.hipsSdkDefaultDeviceSerial = hipsSdkDefaultDeviceSerial;
    this.hipsSdkDefaultDeviceFirmwareVersion = hipsSdkDefaultDeviceFirmwareVersion;
    this.hipsSdkDefaultDeviceMpiVersion = hipsSdkDefaultDeviceMpiVersion;
    this.hipsSdkDefaultDeviceBattery = hipsSdkDefaultDeviceBattery;
    this.hipsSdkDefaultDeviceActivationStatus = hipsSdkDefaultDeviceActivationStatus;
    this.hipsSdkSelectDeviceBtn = hipsSdkSelectDeviceBtn;
    this.hipsSdkActivationBtn = hipsSdkActivationBtn;
    this.hipsSdkCheckUpdateBtn = hipsSdkCheckUpdateBtn;
    this.hipsSdkInjectKeyBtn = hipsSdkInjectKeyBtn;
    this.hipsSdkRefreshConnectionBtn = hipsSdkRefreshConnectionBtn;
    this.hipsSdkSwitchBtn = hipsSdkSwitchBtn;
    this.hipsSdkForgetBtn = hipsSdkForgetBtn;
    this.hipsSdkVersion = hipsSdkVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root that bind cast from rootView.
    return root;
  }

  @NonNull
  public static FragmentHipsSdkUiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHipsSdkUiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's own root for bind; the parent only supplies
    // layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.fragment_hips_sdk_ui_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHipsSdkUiSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Before every lookup, id is set to that view's id. A break out of this block leaves id
    // holding the first view that was missing, and no later lookup runs.
    missingId: {
      id = R.id.hipsSdkDefaultDeviceToolbar;
      View hipsSdkDefaultDeviceToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceToolbarView == null) {
        break missingId;
      }
      // The toolbar view is wrapped by its own binding's bind before the next lookup.
      ToolbarHipsSdkUiDefaultBinding hipsSdkDefaultDeviceToolbar = ToolbarHipsSdkUiDefaultBinding.bind(hipsSdkDefaultDeviceToolbarView);

      // The two ProgressBars are checked at different points, this one second and the status
      // progress eighth. An error naming one of them therefore also tells how far bind got.
      id = R.id.hipsSdkDefaultDeviceProgress;
      ProgressBar hipsSdkDefaultDeviceProgress = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceProgress == null) {
        break missingId;
      }

      // Both containers are checked one after the other; if both are missing, only the not-found
      // container is named.
      id = R.id.hipsSdkDefaultDeviceNotFoundContent;
      LinearLayout hipsSdkDefaultDeviceNotFoundContent = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceNotFoundContent == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceContent;
      LinearLayout hipsSdkDefaultDeviceContent = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceContent == null) {
        break missingId;
      }

      // The icon, name and status lookups that follow run only when both containers were found.
      id = R.id.hipsSdkDefaultDeviceIcon;
      ImageView hipsSdkDefaultDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceIcon == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceName;
      TextView hipsSdkDefaultDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceName == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceStatus;
      TextView hipsSdkDefaultDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceStatus == null) {
        break missingId;
      }

      // A missing status progress bar is reported even when all five rows also exist, because the
      // rows are checked after it.
      id = R.id.hipsSdkDefaultDeviceStatusProgress;
      ProgressBar hipsSdkDefaultDeviceStatusProgress = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceStatusProgress == null) {
        break missingId;
      }

      // The rows are checked in the order Row1 to Row5. If Row3 and Row5 are both missing, the
      // message names only Row3.
      id = R.id.hipsSdkDefaultDeviceContentRow1;
      LinearLayout hipsSdkDefaultDeviceContentRow1 = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceContentRow1 == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceContentRow2;
      LinearLayout hipsSdkDefaultDeviceContentRow2 = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceContentRow2 == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceContentRow3;
      LinearLayout hipsSdkDefaultDeviceContentRow3 = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceContentRow3 == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceContentRow4;
      LinearLayout hipsSdkDefaultDeviceContentRow4 = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceContentRow4 == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceContentRow5;
      LinearLayout hipsSdkDefaultDeviceContentRow5 = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceContentRow5 == null) {
        break missingId;
      }

      // The detail texts run from the address to the activation status. If the battery text is
      // missing, id holds its id at the break, and the activation status, buttons and version are
      // never checked.
      id = R.id.hipsSdkDefaultDeviceAddress;
      TextView hipsSdkDefaultDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceAddress == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceSerial;
      TextView hipsSdkDefaultDeviceSerial = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceSerial == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceFirmwareVersion;
      TextView hipsSdkDefaultDeviceFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceMpiVersion;
      TextView hipsSdkDefaultDeviceMpiVersion = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceMpiVersion == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceBattery;
      TextView hipsSdkDefaultDeviceBattery = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceBattery == null) {
        break missingId;
      }

      id = R.id.hipsSdkDefaultDeviceActivationStatus;
      TextView hipsSdkDefaultDeviceActivationStatus = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkDefaultDeviceActivationStatus == null) {
        break missingId;
      }

      // The buttons are checked in declaration order, from the select-device button to the forget
      // button.
      id = R.id.hipsSdkSelectDeviceBtn;
      Button hipsSdkSelectDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkSelectDeviceBtn == null) {
        break missingId;
      }

      id = R.id.hipsSdkActivationBtn;
      Button hipsSdkActivationBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkActivationBtn == null) {
        break missingId;
      }

      id = R.id.hipsSdkCheckUpdateBtn;
      Button hipsSdkCheckUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkCheckUpdateBtn == null) {
        break missingId;
      }

      id = R.id.hipsSdkInjectKeyBtn;
      Button hipsSdkInjectKeyBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkInjectKeyBtn == null) {
        break missingId;
      }

      // Only reached when every earlier view, including the first four buttons, has been found.
      id = R.id.hipsSdkRefreshConnectionBtn;
      Button hipsSdkRefreshConnectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkRefreshConnectionBtn == null) {
        break missingId;
      }

      id = R.id.hipsSdkSwitchBtn;
      Button hipsSdkSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkSwitchBtn == null) {
        break missingId;
      }

      id = R.id.hipsSdkForgetBtn;
      Button hipsSdkForgetBtn = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkForgetBtn == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all 27 views exist.
      id = R.id.hipsSdkVersion;
      TextView hipsSdkVersion = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkVersion == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a lookup; a root of another type throws
      // ClassCastException.
      return new FragmentHipsSdkUiSettingsBinding((ConstraintLayout) rootView, hipsSdkDefaultDeviceToolbar, hipsSdkDefaultDeviceProgress, hipsSdkDefaultDeviceNotFoundContent, hipsSdkDefaultDeviceContent, hipsSdkDefaultDeviceIcon, hipsSdkDefaultDeviceName, hipsSdkDefaultDeviceStatus, hipsSdkDefaultDeviceStatusProgress, hipsSdkDefaultDeviceContentRow1, hipsSdkDefaultDeviceContentRow2, hipsSdkDefaultDeviceContentRow3, hipsSdkDefaultDeviceContentRow4, hipsSdkDefaultDeviceContentRow5, hipsSdkDefaultDeviceAddress, hipsSdkDefaultDeviceSerial, hipsSdkDefaultDeviceFirmwareVersion, hipsSdkDefaultDeviceMpiVersion, hipsSdkDefaultDeviceBattery, hipsSdkDefaultDeviceActivationStatus, hipsSdkSelectDeviceBtn, hipsSdkActivationBtn, hipsSdkCheckUpdateBtn, hipsSdkInjectKeyBtn, hipsSdkRefreshConnectionBtn, hipsSdkSwitchBtn, hipsSdkForgetBtn, hipsSdkVersion);
    }
    // getResourceName turns the remembered id into its full name. A missing forget button, for
    // example, gives a message ending in id/hipsSdkForgetBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
