/*
 * Builds and holds typed references to the views of R.layout.fragment__common_recycler: two shadow
 * views, a progress bar and a RecyclerView. inflate creates the tree and calls bind, which finds
 * those four children by id. The root is stored twice: in a private field returned by getRoot and
 * in the public rootView field. On a missing child, bind throws a NullPointerException naming it.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.IndeterminateProgressBar;

public final class FragmentCommonRecyclerBinding implements ViewBinding {

  /**
   * The underscore keeps this private field from clashing with the public rootView field below;
   * getRoot returns this one.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final View bottomShadowView;

  @NonNull
  public final IndeterminateProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the same object as getRoot(): bind passes the one cast root for both constructor
   * arguments rather than looking it up as a child.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View topShadowView;

  /**
   * Called only from bind, with rootView_ and rootView set to the same ConstraintLayout.
   */
  private FragmentCommonRecyclerBinding(@NonNull ConstraintLayout rootView_,
      @NonNull View bottomShadowView, @NonNull IndeterminateProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootView,
      @NonNull View topShadowView) {
    this.rootView_ = rootView_;
    this.bottomShadowView = bottomShadowView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.topShadowView = topShadowView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentCommonRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not parent, is returned and passed to bind; the
    // flag below decides whether it is added.
    View root = inflater.inflate(R.layout.fragment__common_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing bottomShadowView, progressBar, recyclerView and
   * topShadowView; the first one not found is the one reported.
   */
  @NonNull
  public static FragmentCommonRecyclerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottomShadowView;
      View bottomShadowView = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadowView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      IndeterminateProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast runs before the topShadowView lookup, so a root of another type throws
      // ClassCastException even when topShadowView is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.topShadowView;
      View topShadowView = ViewBindings.findChildViewById(rootView, id);
      if (topShadowView == null) {
        break missingId;
      }

      // The second cast repeats the one above on the same object, so getRoot() and the public
      // rootView field refer to one instance.
      return new FragmentCommonRecyclerBinding((ConstraintLayout) rootView, bottomShadowView,
          progressBar, recyclerView, root, topShadowView);
    }
    // id still holds the last lookup tried; the root step never changes it, so only the four child
    // ids can appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
