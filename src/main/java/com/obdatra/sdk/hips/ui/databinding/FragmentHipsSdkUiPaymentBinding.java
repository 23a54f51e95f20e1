/*
 * Holds the views of the payment layout. bind looks up the content container, toolbar, progress
 * bar, status, summary, log text and keyboard in that order, and wraps the two included views,
 * toolbar and keyboard, in their own bindings. The object is built only when all seven are found;
 * otherwise the first missing id is reported in an exception. Both inflate overloads finish in
 * bind.
 */
package com.obdatra.sdk.hips.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdatra.sdk.hips.ui.R;

/**
 * Binding for the payment screen: status and summary over the amount keyboard (a bottom sheet).
 */
public final class FragmentHipsSdkUiPaymentBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout, unlike the content container below, which is a separate
   * ConstraintLayout child.
   */
  @NonNull
  public final CoordinatorLayout root;

  /**
   * Found by its own lookup rather than taken from the root, so a layout without it fails bind.
   */
  @NonNull
  public final ConstraintLayout hipsSdkPaymentContent;

  /**
   * An included toolbar, kept as its own binding.
   */
  @NonNull
  public final ToolbarHipsSdkToolbarTransparentBinding hipsPaymentToolbar;

  /**
   * Held alongside the status and summary texts; bind requires all three before it builds the
   * object.
   */
  @NonNull
  public final ProgressBar hipsPaymentProgress;

  @NonNull
  public final TextView hipsPaymentStatus;

  @NonNull
  public final TextView hipsPaymentSummary;

  /**
   * A required TextView like the others; bind throws if the layout has no view with this id.
   */
  @NonNull
  public final TextView hipsSdkLog;

  /**
   * The included keyboard, wrapped in HipsSdkUiPaymentKeyboardContentBinding rather than kept as a
   * plain View.
   */
  @NonNull
  public final HipsSdkUiPaymentKeyboardContentBinding hipsPaymentKeyboard;

  /**
   * Private, so every instance has passed the checks in bind.
   */
  private FragmentHipsSdkUiPaymentBinding(@NonNull CoordinatorLayout root, @NonNull ConstraintLayout hipsSdkPaymentContent, @NonNull ToolbarHipsSdkToolbarTransparentBinding hipsPaymentToolbar, @NonNull ProgressBar hipsPaymentProgress, @NonNull TextView hipsPaymentStatus, @NonNull TextView hipsPaymentSummary, @NonNull TextView hipsSdkLog, @NonNull HipsSdkUiPaymentKeyboardContentBinding hipsPaymentKeyboard) {
    this.root = root;
    this.hipsSdkPaymentContent = hipsSdkPaymentContent;
    this.hipsPaymentToolbar = hipsPaymentToolbar;
    this.hipsPaymentProgress = hipsPaymentProgress;
    this.hipsPaymentStatus = hipsPaymentStatus;
    this.hipsPaymentSummary = hipsPaymentSummary;
    this.hipsSdkLog = hipsSdkLog;
    this.hipsPaymentKeyboard = hipsPaymentKeyboard;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout itself, not the content container.
    return root;
  }

  @NonNull
  public static FragmentHipsSdkUiPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHipsSdkUiPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the CoordinatorLayout root that bind casts; attaching, when
    // asked for, is a separate addView.
    View root = inflater.inflate(R.layout.fragment_hips_sdk_ui_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHipsSdkUiPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break out of this block leaves id naming the first
    // view that was missing.
    missingId: {
      // The content container is checked first, so a layout missing both it and the toolbar
      // reports only the content id.
      id = R.id.hipsSdkPaymentContent;
      ConstraintLayout hipsSdkPaymentContent = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkPaymentContent == null) {
        break missingId;
      }

      id = R.id.hipsPaymentToolbar;
      View hipsPaymentToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (hipsPaymentToolbarView == null) {
        break missingId;
      }
      // The toolbar view is wrapped by its own binding before the remaining lookups run.
      ToolbarHipsSdkToolbarTransparentBinding hipsPaymentToolbar = ToolbarHipsSdkToolbarTransparentBinding.bind(hipsPaymentToolbarView);

      id = R.id.hipsPaymentProgress;
      ProgressBar hipsPaymentProgress = ViewBindings.findChildViewById(rootView, id);
      if (hipsPaymentProgress == null) {
        break missingId;
      }

      id = R.id.hipsPaymentStatus;
      TextView hipsPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (hipsPaymentStatus == null) {
        break missingId;
      }

      id = R.id.hipsPaymentSummary;
      TextView hipsPaymentSummary = ViewBindings.findChildViewById(rootView, id);
      if (hipsPaymentSummary == null) {
        break missingId;
      }

      id = R.id.hipsSdkLog;
      TextView hipsSdkLog = ViewBindings.findChildViewById(rootView, id);
      if (hipsSdkLog == null) {
        break missingId;
      }

      // The keyboard is looked up last, so its absence is reported only when all six earlier views
      // exist.
      id = R.id.hipsPaymentKeyboard;
      View hipsPaymentKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (hipsPaymentKeyboardView == null) {
        break missingId;
      }
      HipsSdkUiPaymentKeyboardContentBinding hipsPaymentKeyboard = HipsSdkUiPaymentKeyboardContentBinding.bind(hipsPaymentKeyboardView);

      // rootView is cast to CoordinatorLayout; a root of another type throws ClassCastException.
      return new FragmentHipsSdkUiPaymentBinding((CoordinatorLayout) rootView, hipsSdkPaymentContent, hipsPaymentToolbar, hipsPaymentProgress, hipsPaymentStatus, hipsPaymentSummary, hipsSdkLog, hipsPaymentKeyboard);
    }
    // Turns the remembered id into its full resource name for the message. A missing log text, for
    // example, gives a name ending in id/hipsSdkLog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
