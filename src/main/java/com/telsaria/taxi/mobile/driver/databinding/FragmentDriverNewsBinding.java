/*
 * Builds and holds typed references to the views of R.layout.fragment__driver_news: an error
 * layout with its message, image and retry button, a time-range text and a ToolbarView. inflate
 * produces the view tree and always delegates to bind. bind looks up the six children by id in
 * field order and passes them to the private constructor. If any is missing, bind throws a
 * NullPointerException naming that id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView;

/**
 * Instances are immutable and come only from bind, so every public field is non-null.
 */
public final class FragmentDriverNewsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id, separate from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final AppCompatTextView errorMessageTextView;

  /**
   * The field name is the camel-case form of the snake_case resource id ic_network_error that bind
   * looks up.
   */
  @NonNull
  public final AppCompatImageView icNetworkError;

  @NonNull
  public final AppCompatImageView retryButton;

  @NonNull
  public final AppCompatTextView timeRangeTextView;

  @NonNull
  public final ToolbarView toolbarView;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private FragmentDriverNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout errorLayout, @NonNull AppCompatTextView errorMessageTextView,
      @NonNull AppCompatImageView icNetworkError, @NonNull AppCompatImageView retryButton,
      @NonNull AppCompatTextView timeRangeTextView, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorMessageTextView = errorMessageTextView;
    this.icNetworkError = icNetworkError;
    this.retryButton = retryButton;
    this.timeRangeTextView = timeRangeTextView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriverNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the result is a detached tree whose root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriverNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives matching layout params while returning the
    // layout's root, which bind needs as its argument.
    View root = inflater.inflate(R.layout.fragment__driver_news, parent, false);
    // If this is true, parent has to be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go in field order, so if both retryButton and toolbarView were missing, the exception
   * would name retryButton.
   */
  @NonNull
  public static FragmentDriverNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.errorLayout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorMessageTextView;
      AppCompatTextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      // This id is the only one in the layout written in snake_case; the resource name in a
      // failure message uses it as written.
      id = R.id.ic_network_error;
      AppCompatImageView icNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (icNetworkError == null) {
        break missingId;
      }

      id = R.id.retryButton;
      AppCompatImageView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.timeRangeTextView;
      AppCompatTextView timeRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeTextView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all six lookups, so a missing view is reported
      // before a wrong root type would be.
      return new FragmentDriverNewsBinding((ConstraintLayout) rootView, errorLayout,
          errorMessageTextView, icNetworkError, retryButton, timeRangeTextView, toolbarView);
    }
    // Turns the stored integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
