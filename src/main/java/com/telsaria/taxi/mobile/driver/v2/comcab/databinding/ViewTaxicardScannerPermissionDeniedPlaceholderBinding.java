/*
 * Binds a layout with a ConstraintLayout root that holds a message text view and a retry text
 * view. inflate builds the hierarchy, attaches it if asked, and passes the new root to bind. bind
 * resolves both children before any instance exists. A caller that already holds an inflated
 * hierarchy can call bind directly.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class ViewTaxicardScannerPermissionDeniedPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView placeholderMessage;

  @NonNull
  public final AppCompatTextView retryButton;

  private ViewTaxicardScannerPermissionDeniedPlaceholderBinding(
      @NonNull ConstraintLayout rootView, @NonNull AppCompatTextView placeholderMessage,
      @NonNull AppCompatTextView retryButton) {
    this.rootView = rootView;
    this.placeholderMessage = placeholderMessage;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTaxicardScannerPermissionDeniedPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTaxicardScannerPermissionDeniedPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than by the inflater, so parent may
    // be null only when the flag is false.
    View root = inflater.inflate(R.layout.view__taxicard_scanner_permission_denied_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTaxicardScannerPermissionDeniedPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // The message view is looked up before the retry view. Whichever is missing first leaves its
    // ID in id for the error built after the block.
    missingId: {
      id = R.id.placeholderMessage;
      AppCompatTextView placeholderMessage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderMessage == null) {
        break missingId;
      }

      id = R.id.retryButton;
      AppCompatTextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // This line is reached only when both lookups returned non-null views. The root must be a
      // ConstraintLayout for this cast to succeed.
      return new ViewTaxicardScannerPermissionDeniedPlaceholderBinding((ConstraintLayout) rootView,
          placeholderMessage, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
