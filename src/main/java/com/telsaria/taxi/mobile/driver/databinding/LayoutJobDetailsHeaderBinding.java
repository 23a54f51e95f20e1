/*
 * Ties the job details header layout to typed fields: two fragment containers, a divider, a
 * collapse icon, the job date views and the service and luggage info view. inflate builds the tree
 * from R.layout.layout__job_details_header and calls bind. bind fetches each child by id, takes
 * the root itself as fullDetailsHeaderLayout, and hands everything to the private constructor. If
 * any child is absent, bind throws at the first gap, so a returned binding always has every field
 * set.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.JobDetailsServiceLuggageInfoView;

public final class LayoutJobDetailsHeaderBinding implements ViewBinding {
  /**
   * Same object as fullDetailsHeaderLayout; this is the view getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container view for a fragment; this binding only holds the reference and places nothing in it.
   */
  @NonNull
  public final FragmentContainerView alertLayout;

  @NonNull
  public final View alertLayoutDivider;

  @NonNull
  public final AppCompatImageView collapseImage;

  /**
   * Taken from a cast of the root view rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout fullDetailsHeaderLayout;

  @NonNull
  public final AppCompatImageView jobDateImage;

  @NonNull
  public final AppCompatTextView jobDateTextView;

  @NonNull
  public final JobDetailsServiceLuggageInfoView serviceLuggageInfoView;

  @NonNull
  public final FragmentContainerView widgetLayout;

  /**
   * Reached only from bind, with every view already checked for null.
   */
  private LayoutJobDetailsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView alertLayout, @NonNull View alertLayoutDivider,
      @NonNull AppCompatImageView collapseImage,
      @NonNull ConstraintLayout fullDetailsHeaderLayout, @NonNull AppCompatImageView jobDateImage,
      @NonNull AppCompatTextView jobDateTextView,
      @NonNull JobDetailsServiceLuggageInfoView serviceLuggageInfoView,
      @NonNull FragmentContainerView widgetLayout) {
    this.rootView = rootView;
    this.alertLayout = alertLayout;
    this.alertLayoutDivider = alertLayoutDivider;
    this.collapseImage = collapseImage;
    this.fullDetailsHeaderLayout = fullDetailsHeaderLayout;
    this.jobDateImage = jobDateImage;
    this.jobDateTextView = jobDateTextView;
    this.serviceLuggageInfoView = serviceLuggageInfoView;
    this.widgetLayout = widgetLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJobDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJobDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root or returning the parent;
    // attachment, when asked for, happens below.
    View root = inflater.inflate(R.layout.layout__job_details_header, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJobDetailsHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view in order and reports the first one that is missing.
    int id;
    // After a break, id names the failed lookup, which the code after this block turns into the
    // error message.
    missingId: {
      id = R.id.alertLayout;
      FragmentContainerView alertLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.alertLayoutDivider;
      View alertLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (alertLayoutDivider == null) {
        break missingId;
      }

      id = R.id.collapseImage;
      AppCompatImageView collapseImage = ViewBindings.findChildViewById(rootView, id);
      if (collapseImage == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup; a root of any other type throws
      // ClassCastException.
      ConstraintLayout fullDetailsHeaderLayout = (ConstraintLayout) rootView;

      id = R.id.jobDateImage;
      AppCompatImageView jobDateImage = ViewBindings.findChildViewById(rootView, id);
      if (jobDateImage == null) {
        break missingId;
      }

      id = R.id.jobDateTextView;
      AppCompatTextView jobDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (jobDateTextView == null) {
        break missingId;
      }

      id = R.id.serviceLuggageInfoView;
      JobDetailsServiceLuggageInfoView serviceLuggageInfoView = ViewBindings.findChildViewById(rootView, id);
      if (serviceLuggageInfoView == null) {
        break missingId;
      }

      id = R.id.widgetLayout;
      FragmentContainerView widgetLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetLayout == null) {
        break missingId;
      }

      return new LayoutJobDetailsHeaderBinding((ConstraintLayout) rootView, alertLayout,
          alertLayoutDivider, collapseImage, fullDetailsHeaderLayout, jobDateImage, jobDateTextView,
          serviceLuggageInfoView, widgetLayout);
    }
    // Example: with alertLayout present but alertLayoutDivider absent, id is
    // R.id.alertLayoutDivider and the message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
