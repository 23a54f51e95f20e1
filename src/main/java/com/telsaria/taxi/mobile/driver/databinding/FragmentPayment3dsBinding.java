/*
 * Holds typed references to the payment 3ds layout, whose root is a ConstraintLayout holding a
 * ToolbarView and a WebView. Inflating R.layout.fragment__payment_3ds feeds bind. bind requires
 * both views, checks the toolbar before the web view, and throws naming the first one it cannot
 * find.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView;

public final class FragmentPayment3dsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarView toolbarView;

  @NonNull
  public final WebView webView;

  private FragmentPayment3dsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarView toolbarView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarView = toolbarView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayment3dsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() and accept default layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayment3dsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching during inflate would return the parent
    // instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment__payment_3ds, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayment3dsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // If both views are missing, id stays R.id.toolbarView because the break happens before the
    // web view lookup.
    missingId: {
      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentPayment3dsBinding((ConstraintLayout) rootView, toolbarView, webView);
    }
    // Converts the recorded ID into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
