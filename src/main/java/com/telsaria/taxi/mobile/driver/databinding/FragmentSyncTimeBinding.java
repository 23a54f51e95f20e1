/*
 * Holds typed references to the views of the time synchronization layout, all project or AppCompat
 * view types under a ConstraintLayout root. inflate builds the tree, attaches it only on request,
 * and hands the root to bind, which resolves the four views by id and throws if any is absent. A
 * returned instance therefore always has every field set.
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

public final class FragmentSyncTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SyncTimeErrorMessageView errorView;

  @NonNull
  public final ProgressLayout progressLayout;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final LoginToolbarView toolbarView;

  private FragmentSyncTimeBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentSyncTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is deferred to the check below so bind
    // always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment__sync_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSyncTimeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error names the first missing view.
    int id;
    // The lookup order errorView, progressLayout, retryButton, toolbarView decides which id is
    // reported when several are missing: the earliest in that order wins.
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

      id = R.id.toolbarView;
      LoginToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast needs the root element to be a
      // ConstraintLayout.
      return new FragmentSyncTimeBinding((ConstraintLayout) rootView, errorView, progressLayout,
          retryButton, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into its full package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
