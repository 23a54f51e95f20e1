/*
 * Inflates or wraps the bids recycler layout, whose root is also used as its content layout and
 * whose only looked-up child is a toolbar. inflate always ends in bind, which throws if the
 * toolbar is missing and otherwise returns the binding.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarView;

public final class FragmentBidsRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout bidRecyclerFragmentContentLayout;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentBidsRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bidRecyclerFragmentContentLayout, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.bidRecyclerFragmentContentLayout = bidRecyclerFragmentContentLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBidsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBidsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; the addView
    // below attaches the root only when asked.
    View root = inflater.inflate(R.layout.fragment__bids_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBidsRecyclerBinding bind(@NonNull View rootView) {
    // The root view itself is the content layout.
    ConstraintLayout bidRecyclerFragmentContentLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentBidsRecyclerBinding((ConstraintLayout) rootView,
          bidRecyclerFragmentContentLayout, toolbar);
    }
    // The toolbar is the only required lookup, so this message can only name R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
