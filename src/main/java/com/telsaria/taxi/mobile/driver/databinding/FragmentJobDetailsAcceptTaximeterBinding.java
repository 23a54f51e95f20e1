/*
 * Builds and holds typed references to the views of
 * R.layout.fragment__job_details_accept_taximeter: a Space, a countdown progress bar and a
 * TaximeterView. inflate produces the view tree and delegates to bind. bind finds those three
 * children by id, in that order, and constructs the binding. If any is missing, bind throws a
 * NullPointerException naming that id.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressBar;
import com.telsaria.taxi.mobile.driver.ui.views.TaximeterView;

/**
 * Fields are final and set once, so a binding keeps pointing at the views of the tree it was built
 * from.
 */
public final class FragmentJobDetailsAcceptTaximeterBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An android.widget.Space, found by id like any other child, so it must be present in the layout
   * even though it shows nothing.
   */
  @NonNull
  public final Space center;

  /**
   * This is the app's own ProgressBar class from its ui.views package, not
   * android.widget.ProgressBar, and bind expects that class under this id.
   */
  @NonNull
  public final ProgressBar countdownProgressBar;

  @NonNull
  public final TaximeterView taximeterView;

  private FragmentJobDetailsAcceptTaximeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space center, @NonNull ProgressBar countdownProgressBar,
      @NonNull TaximeterView taximeterView) {
    this.rootView = rootView;
    this.center = center;
    this.countdownProgressBar = countdownProgressBar;
    this.taximeterView = taximeterView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobDetailsAcceptTaximeterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobDetailsAcceptTaximeterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the layout's root for bind; the flag below adds it to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment__job_details_accept_taximeter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks center, then countdownProgressBar, then taximeterView; with both of the last two
   * missing, only countdownProgressBar is named.
   */
  @NonNull
  public static FragmentJobDetailsAcceptTaximeterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.center;
      Space center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.countdownProgressBar;
      ProgressBar countdownProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countdownProgressBar == null) {
        break missingId;
      }

      id = R.id.taximeterView;
      TaximeterView taximeterView = ViewBindings.findChildViewById(rootView, id);
      if (taximeterView == null) {
        break missingId;
      }

      // The root is cast only after the three children are found, so a missing child is reported
      // before a non-ConstraintLayout root fails the cast.
      return new FragmentJobDetailsAcceptTaximeterBinding((ConstraintLayout) rootView, center,
          countdownProgressBar, taximeterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
