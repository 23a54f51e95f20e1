/*
 * Binds the receipt-type selection dialog layout, exposing its close button, the two print-copy
 * buttons and the progress bar as typed fields. Inflate builds the tree from the layout resource
 * and hands the root to bind. Bind finds the four children in order and throws a
 * NullPointerException naming the first one absent. The root must be a LinearLayout.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.ui.views.ButtonView;
import com.telsaria.taxi.mobile.driver.ui.views.IndeterminateProgressBar;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

/**
 * All fields are final and assigned once in the private constructor, reached only from bind.
 */
public final class LayoutDialogSelectReceiptTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView closeButton;

  @NonNull
  public final RelativeLayout printCustomerCopyButton;

  @NonNull
  public final RelativeLayout printDriverCopyButton;

  @NonNull
  public final IndeterminateProgressBar progressBar;

  /**
   * Called only after all four lookups returned non-null views, so every field satisfies its
   * NonNull annotation.
   */
  private LayoutDialogSelectReceiptTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView closeButton, @NonNull RelativeLayout printCustomerCopyButton,
      @NonNull RelativeLayout printDriverCopyButton, @NonNull IndeterminateProgressBar progressBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.printCustomerCopyButton = printCustomerCopyButton;
    this.printDriverCopyButton = printDriverCopyButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSelectReceiptTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSelectReceiptTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; parent, if any, only
    // lends layout params here.
    View root = inflater.inflate(R.layout.layout__dialog_select_receipt_type, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search below rootView; the root itself is only cast, never looked up.
   */
  @NonNull
  public static LayoutDialogSelectReceiptTypeBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      // closeButton is checked first, so if it and any later view are both absent, the message
      // names closeButton.
      id = R.id.closeButton;
      ButtonView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.printCustomerCopyButton;
      RelativeLayout printCustomerCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (printCustomerCopyButton == null) {
        break missingId;
      }

      id = R.id.printDriverCopyButton;
      RelativeLayout printDriverCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (printDriverCopyButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      IndeterminateProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutDialogSelectReceiptTypeBinding((LinearLayout) rootView, closeButton,
          printCustomerCopyButton, printDriverCopyButton, progressBar);
    }
    // Only reached through a break, with id holding the first missing view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
