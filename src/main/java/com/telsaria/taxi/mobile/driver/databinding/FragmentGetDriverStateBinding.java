/*
 * Builds and holds typed references to the views of R.layout.fragment__get_driver_state: an error
 * view, a progress layout, a retry button and a toolbar. inflate produces the view tree and always
 * ends in bind. bind finds these four children by id and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. A missing child makes bind throw a
 * NullPointerException naming its id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.login.views.LoginToolbarView;
import com.telsaria.taxi.mobile.driver.ui.start.views.SyncTimeErrorMessageView;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressLayout;

/**
 * All fields are final and set only in the private constructor, so the references never change
 * after bind returns.
 */
public final class FragmentGetDriverStateBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's SyncTimeErrorMessageView; a view of another class under this id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SyncTimeErrorMessageView errorView;

  @NonNull
  public final ProgressLayout progressLayout;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final LoginToolbarView toolbarView;

  /**
   * Reached only from bind once all four children are non-null.
   */
  private FragmentGetDriverStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull SyncTimeErrorMessageView errorView, @NonNull ProgressLayout progressLayout,
      @NonNull AppCompatButton retryButton, @NonNull LoginToolbarView toolbarView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.progressLayout = progressLayout;
    this.retryButton = retryButton;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetDriverStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the root is built with no parent to take
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetDriverStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's root rather than parent;
    // attaching, if asked for, happens next.
    View root = inflater.inflate(R.layout.fragment__get_driver_state, parent, false);
    // A true flag with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding errorView, progressLayout, retryButton and
   * toolbarView; the first id not found ends the search.
   */
  @NonNull
  public static FragmentGetDriverStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.errorView;
      SyncTimeErrorMessageView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ProgressLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.retryButton;
      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Typed as the app's LoginToolbarView, not the ToolbarView used on other screens, so the
      // layout's view with this id must be of that class.
      id = R.id.toolbarView;
      LoginToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child takes precedence over a root of the wrong
      // type.
      return new FragmentGetDriverStateBinding((ConstraintLayout) rootView, errorView,
          progressLayout, retryButton, toolbarView);
    }
    // The id left over from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
