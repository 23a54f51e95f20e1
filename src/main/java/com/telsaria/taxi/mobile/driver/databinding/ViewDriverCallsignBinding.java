/*
 * Binds a callsign row whose root is a RelativeLayout holding a title text and a remove image.
 * Unlike the bindings that attach into a parent, inflate here creates a fresh root, adds it to a
 * parent only on request, and binds that new root, so getRoot returns the layout's own view. The
 * one-argument inflate delegates with no parent and no attaching.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewDriverCallsignBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView callsignTitle;

  @NonNull
  public final AppCompatImageView removeButton;

  private ViewDriverCallsignBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView callsignTitle, @NonNull AppCompatImageView removeButton) {
    this.rootView = rootView;
    this.callsignTitle = callsignTitle;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDriverCallsignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDriverCallsignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the returned view is the
    // layout's own root; attaching is left to addView below.
    View root = inflater.inflate(R.layout.view__driver_callsign, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDriverCallsignBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.callsignTitle;
      AppCompatTextView callsignTitle = ViewBindings.findChildViewById(rootView, id);
      if (callsignTitle == null) {
        break missingId;
      }

      id = R.id.removeButton;
      AppCompatImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; a view of another type passed to
      // bind throws ClassCastException here, after both lookups have succeeded.
      return new ViewDriverCallsignBinding((RelativeLayout) rootView, callsignTitle, removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
