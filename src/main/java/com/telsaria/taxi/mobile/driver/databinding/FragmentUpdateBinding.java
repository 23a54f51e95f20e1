/*
 * Wraps the fragment__update layout so callers reach its eight child views through typed final
 * fields instead of repeated id lookups. Callers either inflate the layout resource with one of
 * the two inflate overloads or pass an existing view tree to bind. Both paths end in bind, which
 * resolves every id and calls the private constructor only when all of them are found. Beyond
 * these view references the instance holds no state.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.login.views.LoginErrorMessageView;
import com.telsaria.taxi.mobile.driver.ui.login.views.LoginToolbarView;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressBar;

public final class FragmentUpdateBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout: bind casts the supplied view to this type, and getRoot
   * returns it with that narrowed type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appInfoTextView;

  @NonNull
  public final AppCompatButton callControllerButton;

  @NonNull
  public final AppCompatTextView downloadProgressTextView;

  @NonNull
  public final AppCompatTextView downloadRateTextView;

  @NonNull
  public final LoginErrorMessageView errorMessageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LoginToolbarView toolbarView;

  @NonNull
  public final AppCompatButton updateButton;

  /**
   * Private so that bind is the only way to build an instance, which is what keeps every NonNull
   * field filled.
   */
  private FragmentUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appInfoTextView,
      @NonNull AppCompatButton callControllerButton,
      @NonNull AppCompatTextView downloadProgressTextView,
      @NonNull AppCompatTextView downloadRateTextView,
      @NonNull LoginErrorMessageView errorMessageView, @NonNull ProgressBar progressBar,
      @NonNull LoginToolbarView toolbarView, @NonNull AppCompatButton updateButton) {
    this.rootView = rootView;
    this.appInfoTextView = appInfoTextView;
    this.callControllerButton = callControllerButton;
    this.downloadProgressTextView = downloadProgressTextView;
    this.downloadRateTextView = downloadRateTextView;
    this.errorMessageView = errorMessageView;
    this.progressBar = progressBar;
    this.toolbarView = toolbarView;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated tree comes back detached, and its root layout attributes have
    // no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater and attachment is done by hand below, so parent only
    // supplies layout params here; when attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment__update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a child is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and falling
    // through to the throw below while id still holds the failing lookup.
    missingId: {
      id = R.id.appInfoTextView;
      AppCompatTextView appInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (appInfoTextView == null) {
        break missingId;
      }

      id = R.id.callControllerButton;
      AppCompatButton callControllerButton = ViewBindings.findChildViewById(rootView, id);
      if (callControllerButton == null) {
        break missingId;
      }

      id = R.id.downloadProgressTextView;
      AppCompatTextView downloadProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressTextView == null) {
        break missingId;
      }

      id = R.id.downloadRateTextView;
      AppCompatTextView downloadRateTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadRateTextView == null) {
        break missingId;
      }

      id = R.id.errorMessageView;
      LoginErrorMessageView errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      LoginToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // supplied root is not a ConstraintLayout.
      return new FragmentUpdateBinding((ConstraintLayout) rootView, appInfoTextView,
          callControllerButton, downloadProgressTextView, downloadRateTextView, errorMessageView,
          progressBar, toolbarView, updateButton);
    }
    // Example: if the first five views are found but the progress bar is not, id holds
    // R.id.progressBar, and getResourceName yields its full name in package:type/entry form,
    // ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
