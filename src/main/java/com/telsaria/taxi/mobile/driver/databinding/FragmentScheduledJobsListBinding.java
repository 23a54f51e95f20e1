/*
 * Binds the scheduled jobs list layout to typed references. Its root ConstraintLayout is also
 * exposed as a named content layout, and it has one required SwipeRefreshLayout child. inflate
 * creates the views and calls bind, which throws, naming the ID, if the swipe refresh layout is
 * absent.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentScheduledJobsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns both from the one root view.
   */
  @NonNull
  public final ConstraintLayout scheduledJobsListRecyclerFragmentContentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentScheduledJobsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout scheduledJobsListRecyclerFragmentContentLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.scheduledJobsListRecyclerFragmentContentLayout = scheduledJobsListRecyclerFragmentContentLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduledJobsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledJobsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment__scheduled_jobs_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledJobsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is cast rather than searched for, because findChildViewById looks only
      // among the root's descendants and would never return the root. No ID check is needed for
      // it.
      ConstraintLayout scheduledJobsListRecyclerFragmentContentLayout = (ConstraintLayout) rootView;

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentScheduledJobsListBinding((ConstraintLayout) rootView,
          scheduledJobsListRecyclerFragmentContentLayout, swipeRefreshLayout);
    }
    // Only the swipeRefreshLayout lookup can break to here, so id always names that view when this
    // line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
