/*
 * Binds the history footer layout, a FrameLayout whose single required child is an
 * IndeterminateProgressBar. inflate loads R.layout.layout__history_footer and passes the root to
 * bind. bind looks up the progress bar and builds the binding, throwing if the child is absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.IndeterminateProgressBar;

public final class LayoutHistoryFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set only after bind has found it, so it is never null on a constructed binding.
   */
  @NonNull
  public final IndeterminateProgressBar progressBar;

  private LayoutHistoryFooterBinding(@NonNull FrameLayout rootView,
      @NonNull IndeterminateProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistoryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but never attaches the root itself; attaching
    // happens below only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout__history_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoryFooterBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labelled block has a single failure exit: a null result jumps to the
    // error below, which names R.id.progressBar.
    missingId: {
      id = R.id.progressBar;
      IndeterminateProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root view is not a FrameLayout.
      return new LayoutHistoryFooterBinding((FrameLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
