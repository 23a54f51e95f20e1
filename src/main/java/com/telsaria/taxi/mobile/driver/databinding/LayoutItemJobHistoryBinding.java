/*
 * Binds the job-history list row: its root ConstraintLayout and the single JobListItemView inside
 * it. Callers either inflate the row layout, which then calls bind, or pass an existing view to
 * bind directly. Both paths end in the private constructor, so an instance always holds both
 * views.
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
import com.telsaria.taxi.mobile.driver.ui.job.JobListItemView;

public final class LayoutItemJobHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JobListItemView jobListItemView;

  private LayoutItemJobHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull JobListItemView jobListItemView) {
    this.rootView = rootView;
    this.jobListItemView = jobListItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemJobHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemJobHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater size the row from the parent's
    // layout params without adding it; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout__item_job_history, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemJobHistoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.jobListItemView;
      JobListItemView jobListItemView = ViewBindings.findChildViewById(rootView, id);
      if (jobListItemView == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new LayoutItemJobHistoryBinding((ConstraintLayout) rootView, jobListItemView);
    }
    // Reached only through the break, when the JobListItemView lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
