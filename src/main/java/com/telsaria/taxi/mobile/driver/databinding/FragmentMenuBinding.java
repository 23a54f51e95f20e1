/*
 * Holds typed references to the views of the menu fragment layout, whose root is a LinearLayout.
 * Both inflate overloads build the view tree from R.layout.fragment__menu and pass its root to
 * bind. bind looks up each child view by ID, stops at the first required one that is absent, and
 * otherwise hands every reference to the private constructor. Callers keep the returned object,
 * read its public fields, and show the view from getRoot. The two job-count divider fields are the
 * only ones that can be null.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView balanceTextView;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Null when the layout has no view with this ID, so callers must check before using it; the
   * right divider below follows the same rule.
   */
  @Nullable
  public final View jobCountLeftDividerView;

  @Nullable
  public final View jobCountRightDividerView;

  @NonNull
  public final AppCompatTextView jobCountTextView;

  @NonNull
  public final AppCompatTextView ratingTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private so that instances come only from bind, after each required view has been found.
   */
  private FragmentMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView balanceTextView, @NonNull ConstraintLayout headerLayout,
      @Nullable View jobCountLeftDividerView, @Nullable View jobCountRightDividerView,
      @NonNull AppCompatTextView jobCountTextView, @NonNull AppCompatTextView ratingTextView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.balanceTextView = balanceTextView;
    this.headerLayout = headerLayout;
    this.jobCountLeftDividerView = jobCountLeftDividerView;
    this.jobCountRightDividerView = jobCountRightDividerView;
    this.jobCountTextView = jobCountTextView;
    this.ratingTextView = ratingTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so it can supply layout params for the root, but attachToRoot
    // stays false because attaching would make inflate return the parent, and bind needs the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment__menu, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Each required lookup stores its ID in id before searching, so a break leaves id naming the
    // view that was not found. For example, a layout lacking ratingTextView passes the balance,
    // header and job-count checks and breaks with id = R.id.ratingTextView.
    missingId: {
      id = R.id.balanceTextView;
      AppCompatTextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The divider views are optional and may be absent from the layout.
      View jobCountLeftDividerView = ViewBindings.findChildViewById(rootView,
          R.id.jobCountLeftDividerView);

      View jobCountRightDividerView = ViewBindings.findChildViewById(rootView,
          R.id.jobCountRightDividerView);

      id = R.id.jobCountTextView;
      AppCompatTextView jobCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (jobCountTextView == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      AppCompatTextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMenuBinding((LinearLayout) rootView, balanceTextView, headerLayout,
          jobCountLeftDividerView, jobCountRightDividerView, jobCountTextView, ratingTextView,
          recyclerView);
    }
    // Reached only through a break; the ID is turned into its resource name so that the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
