/*
 * Binds the payments screen's outer layout: a ConstraintLayout root holding a content FrameLayout
 * and a ToolbarView. inflate creates the tree from its layout resource, and bind checks that both
 * children exist before building the binding. If either is missing, bind throws with the missing
 * id's name.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView;

public final class FragmentPaymentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root itself into this field
   * instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout fragmentPaymentRootView;

  @NonNull
  public final FrameLayout paymentsContentFrame;

  @NonNull
  public final ToolbarView toolbarView;

  private FragmentPaymentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentPaymentRootView, @NonNull FrameLayout paymentsContentFrame,
      @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.fragmentPaymentRootView = fragmentPaymentRootView;
    this.paymentsContentFrame = paymentsContentFrame;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own top view. Attaching below requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment__payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout raises a
      // ClassCastException before either child is checked.
      ConstraintLayout fragmentPaymentRootView = (ConstraintLayout) rootView;

      // If both children are absent, the message names paymentsContentFrame because it is checked
      // first.
      id = R.id.paymentsContentFrame;
      FrameLayout paymentsContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (paymentsContentFrame == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      return new FragmentPaymentsBinding((ConstraintLayout) rootView, fragmentPaymentRootView,
          paymentsContentFrame, toolbarView);
    }
    // Reached only by a break; the last stored id is resolved to its resource name for the
    // message.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
